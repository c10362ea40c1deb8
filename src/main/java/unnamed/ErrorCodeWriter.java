/*
 * Encoder for an error event whose single field, errorCode, is described once at class load with
 * field tag 1. Its encode casts the value and context, then throws without writing anything.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeWriter implements Transformer2 {
   public static final ErrorCodeWriter INSTANCE = new ErrorCodeWriter();
   public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

   static {
      FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
      FieldOptions options = new FieldOptions();
      options.tag(1);
      ERROR_CODE_DESCRIPTOR = builder.withProperty(options.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) throws IOException {
      ErrorEvent event = (ErrorEvent)value;
      EncodingContext encodingContext = (EncodingContext)context;
      // Always throws a NullPointerException
      throw null;
   }
}
