/*
 * Describes a FaceDetectorLogEvent for a DataEncoder as three named fields,
 * inferenceCommonLogEvent, detectorOptions and imageInfo, with tags 1 to 3, and exposes one shared
 * INSTANCE. The descriptors are built once in the static initializer, so they are ready before
 * encode can run.
 */
package unnamed;

import java.io.IOException;

public final class FaceDetectorEncoder implements Encoder {
    public static final FaceDetectorEncoder INSTANCE = new FaceDetectorEncoder();
    public static final FieldDescriptor inferenceCommonLogEventDescriptor;
    public static final FieldDescriptor detectorOptionsDescriptor;
    public static final FieldDescriptor imageInfoDescriptor;

    static {
        // Each descriptor pairs a field name with options holding its tag; the tags 1, 2 and 3
        // follow declaration order and should stay distinct so the fields remain distinguishable.
        FieldDescriptor.FieldDescriptorBuilder inferenceCommonLogEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        FieldOptionsBuilder inferenceCommonLogEventOptions = new FieldOptionsBuilder();
        inferenceCommonLogEventOptions.setTag(1);
        inferenceCommonLogEventDescriptor = inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventOptions.build()).build();
        FieldDescriptor.FieldDescriptorBuilder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        FieldOptionsBuilder detectorOptionsOptions = new FieldOptionsBuilder();
        detectorOptionsOptions.setTag(2);
        detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsOptions.build()).build();
        FieldDescriptor.FieldDescriptorBuilder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        FieldOptionsBuilder imageInfoOptions = new FieldOptionsBuilder();
        imageInfoOptions.setTag(3);
        imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoOptions.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        FaceDetectorLogEvent event = (FaceDetectorLogEvent) obj;
        DataEncoder dataEncoder = (DataEncoder) obj2;
        throw new NullPointerException();
    }
}
