/*
 * Holds a shared Transformer2 instance and two static FieldDescriptor constants named "type" and
 * "dims", each built with options from its own RecordBuilder whose buffer size is set to 1 and 2
 * respectively.
 */
package unnamed;

import java.io.IOException;

public final class ArrayTypeEncoder implements Transformer2 {
    public static final FieldDescriptor DIMS_DESCRIPTOR;
    public static final ArrayTypeEncoder INSTANCE = new ArrayTypeEncoder();
    public static final FieldDescriptor TYPE_DESCRIPTOR;

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("type");
        // Each descriptor gets a fresh RecordBuilder, so its options come only from its own
        // setBufferSize call.
        RecordBuilder recordBuilder = new RecordBuilder();
        recordBuilder.setBufferSize(1);
        TYPE_DESCRIPTOR = builder.withOptions(recordBuilder.build()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("dims");
        RecordBuilder recordBuilder2 = new RecordBuilder();
        recordBuilder2.setBufferSize(2);
        DIMS_DESCRIPTOR = builder2.withOptions(recordBuilder2.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ThrowingValue throwingValue = (ThrowingValue) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
