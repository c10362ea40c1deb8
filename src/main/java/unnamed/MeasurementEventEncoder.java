/*
 * Encoder for DetectionEvent values. Its static block builds three field descriptors,
 * detectorOptions, eventType and errorCode, tagged as protobuf fields 1, 2 and 3. encode casts its
 * arguments to DetectionEvent and DataEncoder and then throws, so no field is written through it.
 */
package unnamed;

import java.io.IOException;

public final class MeasurementEventEncoder implements Encoder {

    public static final MeasurementEventEncoder INSTANCE = new MeasurementEventEncoder();

    public static final FieldDescriptor EVENT_TYPE_DESCRIPTOR;
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

    public static final FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR;

    static {
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        ProtobufTagBuilder detectorOptionsTag = new ProtobufTagBuilder();
        detectorOptionsTag.tag(1);
        DETECTOR_OPTIONS_DESCRIPTOR = detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
        FieldDescriptor.Builder eventTypeBuilder = FieldDescriptor.builder("eventType");
        ProtobufTagBuilder eventTypeTag = new ProtobufTagBuilder();
        eventTypeTag.tag(2);
        EVENT_TYPE_DESCRIPTOR = eventTypeBuilder.withProperty(eventTypeTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        ProtobufTagBuilder errorCodeTag = new ProtobufTagBuilder();
        errorCodeTag.tag(3);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // Arguments of other types fail here with ClassCastException before the throw is reached.
        DetectionEvent measurementEvent = (DetectionEvent) value;
        DataEncoder dataEncoder = (DataEncoder) target;
        // Always ends with a NullPointerException.
        throw null;
    }
}
