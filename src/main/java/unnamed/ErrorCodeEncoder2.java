/*
 * Singleton object encoder for error log events, exposing a static descriptor for their errorCode
 * field.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeEncoder2 implements ObjectEncoder {
  public static final ErrorCodeEncoder2 INSTANCE = new ErrorCodeEncoder2();

  public static final FieldDescriptor DESCRIPTOR;

  static {
    // The descriptor is built once at class load, named errorCode and carrying a property with tag
    // 1.
    FieldDescriptor.Builder builder = FieldDescriptor.of("errorCode");
    EncodingConfigBuilder config = new EncodingConfigBuilder();
    config.setTag(1);
    DESCRIPTOR = builder.withProperty(config.build()).build();
  }

  @Override
  public final void encode(Object o, Object dataEncoder)
      throws IOException {
    ErrorLogEvent event = (ErrorLogEvent) o;
    ProtoMessage7 context = (ProtoMessage7) dataEncoder;
    throw null;
  }
}
