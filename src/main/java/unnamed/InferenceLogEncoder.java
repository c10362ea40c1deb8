/*
 * Encoder for inference log events. Its three field descriptors, tagged 1 to 3, are built once
 * when the class loads and shared through the single INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class InferenceLogEncoder implements Transformer2 {
    public static final InferenceLogEncoder INSTANCE = new InferenceLogEncoder();
    /**
     * Descriptors are static and final, so their tags cannot change after initialization.
     */
    public static final FieldDescriptor inferenceCommonLogEventDescriptor;
    public static final FieldDescriptor optionsDescriptor;
    public static final FieldDescriptor imageInfoDescriptor;

    static {
        // Each descriptor pairs a field name with a property carrying its tag:
        // inferenceCommonLogEvent 1, options 2, imageInfo 3.
        FieldDescriptor.Builder inferenceCommonLogEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        RecordBuilder inferenceCommonLogEventTag = new RecordBuilder();
        inferenceCommonLogEventTag.setTag(1);
        inferenceCommonLogEventDescriptor = inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventTag.build()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        RecordBuilder optionsTag = new RecordBuilder();
        optionsTag.setTag(2);
        optionsDescriptor = optionsBuilder.withProperty(optionsTag.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        RecordBuilder imageInfoTag = new RecordBuilder();
        imageInfoTag.setTag(3);
        imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoTag.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The arguments are cast to the event and context types, so arguments of other types fail
        // with ClassCastException.
        InferenceLogEvent event = (InferenceLogEvent) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
