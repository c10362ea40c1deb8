/*
 * Describes how IdentifiedLanguages values are encoded, using a single field descriptor named
 * "identifiedLanguages" that carries tag 1.
 */
package unnamed;

import java.io.IOException;

public final class IdentifiedLanguagesEncoder implements ValueEncoder {
    public static final IdentifiedLanguagesEncoder INSTANCE = new IdentifiedLanguagesEncoder();
    public static final FieldDescriptor SCHEMA;

    static {
        final FieldDescriptor.Builder descriptorBuilder = FieldDescriptor.builder("identifiedLanguages");
        final FieldOptionsBuilder builder = new FieldOptionsBuilder();
        builder.setTag(1);
        SCHEMA = descriptorBuilder.withProperty(builder.build()).build();
    }

    @Override
    public final void encode(final Object value, final Object context) throws IOException {
        final IdentifiedLanguages identifiedLanguages = (IdentifiedLanguages) value;
        final EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
