/*
 * Declares the field descriptors used to encode an error event, plus one shared encoder instance.
 * Each descriptor pairs a field name with a property built from a RecordBuilder: errorCode gets
 * the value 1 and durationMs the value 2. encode receives the event and an EncodingContext as
 * untyped arguments and casts them.
 */
package unnamed;

import java.io.IOException;

public final class ErrorEventEncoder implements Transformer2 {
  public final static ErrorEventEncoder INSTANCE = new ErrorEventEncoder();
  public final static FieldDescriptor ERROR_CODE_DESCRIPTOR;
  public final static FieldDescriptor DURATION_MS_DESCRIPTOR;

  static {
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.of("errorCode");
    RecordBuilder errorCodeOptions = new RecordBuilder();
    errorCodeOptions.setBufferSize(1);
    ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeOptions.build()).build();
    FieldDescriptor.Builder durationBuilder = FieldDescriptor.of("durationMs");
    RecordBuilder durationOptions = new RecordBuilder();
    durationOptions.setBufferSize(2);
    DURATION_MS_DESCRIPTOR = durationBuilder.withProperty(durationOptions.build()).build();
  }

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    ErrorEvent errorEvent = (ErrorEvent) obj;
    // A wrong argument type fails here with ClassCastException.
    EncodingContext e = (EncodingContext) ctx;
    throw null;
  }

}
