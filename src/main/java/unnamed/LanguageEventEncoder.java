/*
 * Supplies field descriptors for encoding a language event. 'language' carries tag 1 and
 * 'inferenceCommonLogEvent' carries tag 2; both are built once in the static initializer and
 * shared alongside the singleton INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class LanguageEventEncoder implements Encoder {
    public static final LanguageEventEncoder INSTANCE = new LanguageEventEncoder();
    public static final FieldDescriptor LANGUAGE_DESCRIPTOR;
    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("language");
        EncodingConfig encodingConfig = new EncodingConfig();
        // Each descriptor gets its own config object, so the two tags stay distinct.
        encodingConfig.tag(1);
        LANGUAGE_DESCRIPTOR = builder.withProperty(encodingConfig.build()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("inferenceCommonLogEvent");
        EncodingConfig encodingConfig2 = new EncodingConfig();
        encodingConfig2.tag(2);
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = builder2.withProperty(encodingConfig2.build()).build();
    }

    @Override // unnamed.Encoder
    public final void encode(Object obj, Object context) throws IOException {
        LanguageEvent languageEvent = (LanguageEvent) obj;
        DataEncoder dataEncoder = (DataEncoder) context;
        throw null;
    }
}
