/*
 * Shared encoder for TranslateRequest objects, with two static field descriptors, sourceLanguage
 * and targetLanguage, built once when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class TranslateRequestEncoder implements Transformer2 {

    public static final TranslateRequestEncoder INSTANCE = new TranslateRequestEncoder();
    public static final EncodedField sourceLanguageField;

    public static final EncodedField targetLanguageField;

    static {
        // Each descriptor carries a property record built with its own value: 1 for the source
        // field and 2 for the target.
        EncodedField.Builder source_language = EncodedField.builder("sourceLanguage");
        RecordBuilder builder = new RecordBuilder();
        builder.setBufferSize(1);
        sourceLanguageField = source_language.withProperty(builder.build()).build();

        EncodedField.Builder target_language = EncodedField.builder("targetLanguage");
        RecordBuilder builder1 = new RecordBuilder();
        builder1.setBufferSize(2);
        targetLanguageField = target_language.withProperty(builder1.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        TranslateRequest translateRequest = (TranslateRequest) obj;
        EncodingContext context = (EncodingContext) obj2;
        throw null;
    }

}
