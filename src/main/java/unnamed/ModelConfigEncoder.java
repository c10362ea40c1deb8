/*
 * Declares descriptors for two fields, maxResults and modelType, whose options carry the values 1
 * and 2, together with one shared encoder instance.
 */
package unnamed;

import java.io.IOException;

/**
 * Para ModelConfig
 */

public final class ModelConfigEncoder implements Transformer {

    public static final ModelConfigEncoder INSTANCE = new ModelConfigEncoder();

    /**
     * Tag = 1. 代表ModelConfig的第1个字段maxResultsField
     */
    public static final FieldDescriptor maxResultsField;

    /**
     * Tag = 2. 代表ModelConfig的第2个字段modelTypeField
     */
    public static final FieldDescriptor modelTypeField;

    static {
        // A builder takes the field name, an options builder takes one value, and the built
        // options are attached before the descriptor is built.
        FieldDescriptor.Builder maxResultsBuilder = FieldDescriptor.builder("maxResults");
        FieldOptionsBuilder maxResultsOptions = new FieldOptionsBuilder();
        maxResultsOptions.putValue(1);
        maxResultsField = maxResultsBuilder.withOptions(maxResultsOptions.build()).build();
        FieldDescriptor.Builder modelTypeBuilder = FieldDescriptor.builder("modelType");
        FieldOptionsBuilder modelTypeOptions = new FieldOptionsBuilder();
        modelTypeOptions.putValue(2);
        modelTypeField = modelTypeBuilder.withOptions(modelTypeOptions.build()).build();
    }

    @Override
    public final void encode(Object paramModelConfig, Object paramEncodingContext) throws IOException {
        // Both arguments are cast first, then encoding always fails.
        ModelConfig modelConfig = (ModelConfig) paramModelConfig;
        EncodingContext encodingContext = (EncodingContext) paramEncodingContext;
        // Throwing null raises a NullPointerException, so no field is written; arguments of other
        // types fail earlier, in the casts.
        throw null;
    }
}
