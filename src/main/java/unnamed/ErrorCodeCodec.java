/*
 * Encoder for error-code messages that describes one field named errorCode, built once in a static
 * block as a descriptor whose record property has its buffer size set to 1.
 */
package unnamed;

import java.io.IOException;

/**
 * Codec for {@link ErrorCodeMessage}
 */
public final class ErrorCodeCodec implements Transformer2 {

  public static final FieldDescriptor DESCRIPTOR;

  static {
    FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
    Record record = new Record();
    record.setBufferSize(1);
    DESCRIPTOR = builder.withProperty(record.build()).build();
  }

  /**
   * Shared instance; the descriptor above is already built when it is created.
   */
  public static final ErrorCodeCodec INSTANCE = new ErrorCodeCodec();

  @Override
  public final void write(Object value, Object context) throws IOException {
    ErrorCodeMessage errorCodeMessage = (ErrorCodeMessage) value;
    EncodingContext encoderContext = (EncodingContext) context;
    throw null;
  }

}
