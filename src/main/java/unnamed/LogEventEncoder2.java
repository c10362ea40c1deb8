/*
 * Declares three field descriptors, for language, durationMs and errorCode, and one shared encoder
 * instance for ClientInfo2 values. Each descriptor pairs a name with options from a
 * FieldOptionsBuilder that carry a distinct tag. encode receives the value and an EncodingContext
 * as untyped arguments and casts them.
 */
package unnamed;

import java.io.IOException;

public final class LogEventEncoder2 implements Transformer2 {
  public final static LogEventEncoder2 INSTANCE = new LogEventEncoder2();
  public final static FieldDescriptor LANGUAGE_DESCRIPTOR;
  public final static FieldDescriptor DURATION_MS_DESCRIPTOR;
  public final static FieldDescriptor ERROR_CODE_DESCRIPTOR;

  static {
    FieldDescriptor.Builder languageBuilder = FieldDescriptor.of("language");
    FieldOptionsBuilder languageOptions = new FieldOptionsBuilder();
    languageOptions.setTag(1);
    LANGUAGE_DESCRIPTOR = languageBuilder.withProperty(languageOptions.build()).build();
    FieldDescriptor.Builder durationBuilder = FieldDescriptor.of("durationMs");
    FieldOptionsBuilder durationOptions = new FieldOptionsBuilder();
    durationOptions.setTag(2);
    DURATION_MS_DESCRIPTOR = durationBuilder.withProperty(durationOptions.build()).build();
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.of("errorCode");
    FieldOptionsBuilder errorCodeOptions = new FieldOptionsBuilder();
    errorCodeOptions.setTag(3);
    ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeOptions.build()).build();
  }

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    // A non-ClientInfo2 argument throws ClassCastException before anything else happens.
    ClientInfo2 clientInfo2 = (ClientInfo2) obj;
    EncodingContext e = (EncodingContext) ctx;
    throw null;
  }
}
