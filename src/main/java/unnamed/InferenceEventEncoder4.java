/*
 * Declares field descriptors for encoding an InferenceLogEvent: inferenceCommonLogEvent, options
 * and imageInfo. They are built once when the class loads and shared through INSTANCE.
 */
package unnamed;

import java.io.IOException;

/**
 * Encoder for {@link InferenceLogEvent}.
 */
public final class InferenceEventEncoder4 implements Transformer2 {
    /**
     * A single shared encoder, since the class keeps no per-call state.
     */
    public static final InferenceEventEncoder4 INSTANCE = new InferenceEventEncoder4();
    public static final FieldSpec optionsDescriptor;
    public static final FieldSpec imageInfoDescriptor;
    public static final FieldSpec inferenceCommonLogEventDescriptor;

    static {
        // Each descriptor pairs a field name with a tag property built by TagBuilder. The tags
        // here are 1 for inferenceCommonLogEvent, 2 for options and 3 for imageInfo, one distinct
        // number per field.
        FieldSpec.Builder inferenceCommonLogEventBuilder = FieldSpec.builder("inferenceCommonLogEvent");
        TagBuilder inferenceCommonLogEventTag = new TagBuilder();
        inferenceCommonLogEventTag.setTag(1);
        inferenceCommonLogEventDescriptor = inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventTag.build()).build();
        FieldSpec.Builder optionsBuilder = FieldSpec.builder("options");
        TagBuilder optionsTag = new TagBuilder();
        optionsTag.setTag(2);
        optionsDescriptor = optionsBuilder.withProperty(optionsTag.build()).build();
        FieldSpec.Builder imageInfoBuilder = FieldSpec.builder("imageInfo");
        TagBuilder imageInfoTag = new TagBuilder();
        imageInfoTag.setTag(3);
        imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoTag.build()).build();
    }

    @Override
    public final void encode(Object input, Object context) throws IOException {
        InferenceLogEvent event = (InferenceLogEvent) input;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
