/*
 * Describes an OptionsLogEvent for a DataEncoder as three named fields, inferenceCommonLogEvent,
 * options and imageInfo, and exposes one shared INSTANCE. Each field descriptor carries a property
 * built by a RecordBuilder set to 1, 2 or 3 in declaration order, and all three are built once in
 * the static initializer.
 */
package unnamed;

import java.io.IOException;

public final class OptionsEncoder implements Encoder {
    public static final OptionsEncoder INSTANCE = new OptionsEncoder();
    public static final FieldDescriptor inferenceCommonLogEventDescriptor;
    public static final FieldDescriptor optionsDescriptor;
    public static final FieldDescriptor imageInfoDescriptor;

    static {
        // Each property is built from a fresh RecordBuilder, so the three fields do not share
        // state.
        FieldDescriptor.FieldDescriptorBuilder inferenceCommonLogEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        RecordBuilder inferenceCommonLogEventRecord = new RecordBuilder();
        inferenceCommonLogEventRecord.setBufferSize(1);
        inferenceCommonLogEventDescriptor = inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventRecord.build()).build();
        FieldDescriptor.FieldDescriptorBuilder optionsBuilder = FieldDescriptor.builder("options");
        RecordBuilder optionsRecord = new RecordBuilder();
        optionsRecord.setBufferSize(2);
        optionsDescriptor = optionsBuilder.withProperty(optionsRecord.build()).build();
        FieldDescriptor.FieldDescriptorBuilder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        RecordBuilder imageInfoRecord = new RecordBuilder();
        imageInfoRecord.setBufferSize(3);
        imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoRecord.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        OptionsLogEvent event = (OptionsLogEvent) obj;
        DataEncoder dataEncoder = (DataEncoder) obj2;
        throw new NullPointerException();
    }
}
