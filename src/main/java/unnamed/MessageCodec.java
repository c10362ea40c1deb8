/*
 * Encoder for language messages that describes two fields, language and errorCode, each as a
 * descriptor with a record property whose buffer size is set to 1 and 2 respectively.
 */
package unnamed;

import java.io.IOException;

/**
 * Codec for {@link LanguageMessage}
 */
public final class MessageCodec implements Transformer2 {

  public static final FieldDescriptor LANGUAGE_DESCRIPTOR;

  public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

  static {
    FieldDescriptor.Builder languageBuilder = FieldDescriptor.builder("language");
    Record languageRecord = new Record();
    languageRecord.setBufferSize(1);
    LANGUAGE_DESCRIPTOR = languageBuilder.withProperty(languageRecord.build()).build();
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    // A separate Record per field keeps the two setBufferSize values apart.
    Record errorCodeRecord = new Record();
    errorCodeRecord.setBufferSize(2);
    ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeRecord.build()).build();
  }

  public static final MessageCodec INSTANCE = new MessageCodec();

  @Override
  public final void write(Object value, Object context) throws IOException {
    LanguageMessage languageMessage = (LanguageMessage) value;
    EncodingContext encoderContext = (EncodingContext) context;
    throw null;
  }
}
