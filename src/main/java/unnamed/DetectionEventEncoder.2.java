package unnamed;

import java.io.IOException;

public final class DetectionEventEncoder implements ValueEncoder {
    /**
     * Shared instance. The class keeps no per-call state.
     */
    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();

    public final static FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR;
    public final static FieldDescriptor ERROR_CODE_DESCRIPTOR;

    static {
        // Each descriptor pairs a field name with a tag: detectorOptions gets tag 1 and errorCode
        // gets tag 2.
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        RecordBuilder detectorOptionsRecord = new RecordBuilder();
        detectorOptionsRecord.tag(1);
        DETECTOR_OPTIONS_DESCRIPTOR = detectorOptionsBuilder.withOptions(detectorOptionsRecord.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        RecordBuilder errorCodeRecord = new RecordBuilder();
        errorCodeRecord.tag(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withOptions(errorCodeRecord.build()).build();
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Arguments of any other type throw ClassCastException here.
        final DetectionEvent detectionEvent = (DetectionEvent) o;
        final EncodingContext dataEncoder = (EncodingContext) o2;
        throw null;
    }
}
