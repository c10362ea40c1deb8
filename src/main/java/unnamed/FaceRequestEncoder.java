/*
 * Describes how a FaceRequest is encoded. A static block builds four field descriptors,
 * callingSource, supportedFormats, durationMs and errorCode, and one shared instance serves as the
 * Transformer2.
 */
package unnamed;

import java.io.IOException;

public final class FaceRequestEncoder implements Transformer2 {
    /**
     * The class has only static final state, so this single instance can be shared by all callers.
     */
    public static final FaceRequestEncoder instance = new FaceRequestEncoder();
    public static final FieldDescriptor callingSourceField;
    public static final FieldDescriptor supportedFormatsField;
    public static final FieldDescriptor durationMsField;
    public static final FieldDescriptor errorCodeField;

    static {
        // Every descriptor is built the same way: a named builder takes a property built by a
        // RecordBuilder. setBufferSize gets 1 here, and 2, 3 and 4 for the next three fields, in
        // declaration order.
        FieldDescriptor.Builder callingSourceBuilder = FieldDescriptor.builder("callingSource");
        RecordBuilder callingSourceRecord = new RecordBuilder();
        callingSourceRecord.setBufferSize(1);
        callingSourceField = callingSourceBuilder.withProperty(callingSourceRecord.build()).build();

        FieldDescriptor.Builder supportedFormatsBuilder = FieldDescriptor.builder("supportedFormats");
        RecordBuilder supportedFormatsRecord = new RecordBuilder();
        supportedFormatsRecord.setBufferSize(2);
        supportedFormatsField = supportedFormatsBuilder.withProperty(supportedFormatsRecord.build()).build();

        FieldDescriptor.Builder durationBuilder = FieldDescriptor.builder("durationMs");
        RecordBuilder durationRecord = new RecordBuilder();
        durationRecord.setBufferSize(3);
        durationMsField = durationBuilder.withProperty(durationRecord.build()).build();

        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        RecordBuilder errorCodeRecord = new RecordBuilder();
        errorCodeRecord.setBufferSize(4);
        errorCodeField = errorCodeBuilder.withProperty(errorCodeRecord.build()).build();
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        // encode accepts only a FaceRequest and an EncodingContext; any other argument type fails
        // these casts with a ClassCastException.
        FaceRequest request = (FaceRequest) value;
        EncodingContext context = (EncodingContext) output;
        throw null;
    }
}
