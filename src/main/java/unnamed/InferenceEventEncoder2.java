/*
 * Declares a shared encoder for inference log events, plus descriptors for their three fields.
 * Each descriptor is built from a field name and a property holding its tag: the common log event
 * uses tag 1, options tag 2 and image info tag 3.
 */
package unnamed;

import java.io.IOException;

public final class InferenceEventEncoder2 implements Transformer2
{
    public static final InferenceEventEncoder2 INSTANCE;
    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT;
    public static final FieldDescriptor OPTIONS;
    public static final FieldDescriptor IMAGE_INFO;
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final InferenceLogEvent event = (InferenceLogEvent)o;
        final EncodingContext encodingContext = (EncodingContext)o2;
        throw null;
    }
    
    static {
        INSTANCE = new InferenceEventEncoder2();
        // Each field gets its own builder and its own property, so the three tags stay separate;
        // giving two fields the same tag would make them indistinguishable.
        final FieldDescriptor.Builder eventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        final PropertyBuilder eventProperty = new PropertyBuilder();
        eventProperty.tag(1);
        INFERENCE_COMMON_LOG_EVENT = eventBuilder.withProperty(eventProperty.build()).build();
        final FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        final PropertyBuilder optionsProperty = new PropertyBuilder();
        optionsProperty.tag(2);
        OPTIONS = optionsBuilder.withProperty(optionsProperty.build()).build();
        final FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        final PropertyBuilder imageInfoProperty = new PropertyBuilder();
        imageInfoProperty.tag(3);
        IMAGE_INFO = imageInfoBuilder.withProperty(imageInfoProperty.build()).build();
    }
}
