/*
 * Offers a single shared encoder instance and three field descriptors named
 * inferenceCommonLogEvent, options and imageInfo. Each descriptor carries one property built by a
 * RecordBuilder.
 */
package unnamed;

import java.io.IOException;

public final class ProtobufEncoder implements Transformer2 {

    public static final FieldDescriptor inferenceCommonLogEvent;

    public static final FieldDescriptor imageInfo;

    public static final FieldDescriptor options;

    public static final ProtobufEncoder INSTANCE = new ProtobufEncoder();

    static {
        FieldDescriptor.Builder inferenceBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        RecordBuilder inferenceRecord = new RecordBuilder();
        inferenceRecord.setBufferSize(1);
        inferenceCommonLogEvent = inferenceBuilder.withProperty(inferenceRecord.build()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        RecordBuilder optionsRecord = new RecordBuilder();
        optionsRecord.setBufferSize(2);
        options = optionsBuilder.withProperty(optionsRecord.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        RecordBuilder imageInfoRecord = new RecordBuilder();
        imageInfoRecord.setBufferSize(3);
        imageInfo = imageInfoBuilder.withProperty(imageInfoRecord.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ProtoMessage protoMessage = (ProtoMessage) obj;
        DataEncoder dataEncoder = (DataEncoder) obj2;
        throw null;
    }

}
