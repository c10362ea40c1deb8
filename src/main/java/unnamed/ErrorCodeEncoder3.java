/*
 * A singleton encoder that writes one field, errorCode, taken from a ValueHolder5 into a
 * DataEncoder. The field descriptor is built once in the static initializer and carries a
 * RecordBuilder property whose buffer size is 1.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeEncoder3 implements Encoder {
   public static final ErrorCodeEncoder3 INSTANCE = new ErrorCodeEncoder3();
   public static final FieldDescriptor errorCodeDescriptor;

   static {
      FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
      RecordBuilder recordBuilder = new RecordBuilder();
      recordBuilder.setBufferSize(1);
      errorCodeDescriptor = builder.withProperty(recordBuilder.build()).build();
   }

   @Override
   public final void encode(Object value, Object target) throws IOException {
      // A value or target of any other type makes these casts throw ClassCastException.
      ValueHolder5 holder = (ValueHolder5)value;
      DataEncoder encoder = (DataEncoder)target;
      encoder.add(errorCodeDescriptor, holder.getValue());
   }
}
