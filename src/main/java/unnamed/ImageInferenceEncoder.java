/*
 * Holds a shared Transformer2 instance and three static FieldDescriptor constants named
 * "inferenceCommonLogEvent", "options" and "imageInfo". Each is built from its own RecordBuilder
 * with buffer size 1, 2 and 3 in that order, and the static block assigns them in that same order.
 */
package unnamed;

import java.io.IOException;

public final class ImageInferenceEncoder implements Transformer2 {
    public static final ImageInferenceEncoder INSTANCE = new ImageInferenceEncoder();
    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor OPTIONS_DESCRIPTOR;

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("inferenceCommonLogEvent");
        // A fresh RecordBuilder per descriptor means each descriptor's options come only from its
        // own setBufferSize call.
        RecordBuilder recordBuilder = new RecordBuilder();
        recordBuilder.setBufferSize(1);
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = builder.withOptions(recordBuilder.build()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("options");
        RecordBuilder recordBuilder2 = new RecordBuilder();
        recordBuilder2.setBufferSize(2);
        OPTIONS_DESCRIPTOR = builder2.withOptions(recordBuilder2.build()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("imageInfo");
        RecordBuilder recordBuilder3 = new RecordBuilder();
        recordBuilder3.setBufferSize(3);
        IMAGE_INFO_DESCRIPTOR = builder3.withOptions(recordBuilder3.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ImageInferenceLogEvent imageInferenceLogEvent = (ImageInferenceLogEvent) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
