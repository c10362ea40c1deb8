/*
 * Singleton encoder for detector events that declares four field descriptors, tagging durationMs,
 * detectorOptions, eventType and errorCode with the numbers 1 to 4 in that order.
 */
package unnamed;

import java.io.IOException;

public final class DetectorEventEncoder implements Encoder {

    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    /**
     * The four descriptors are public and static, so they are built once, when the class is first
     * loaded.
     */
    public static final FieldDescriptor durationMsDescriptor;
    public static final FieldDescriptor detectorOptionsDescriptor;
    public static final FieldDescriptor eventTypeDescriptor;
    public static final FieldDescriptor errorCodeDescriptor;

    static {

        // Each descriptor is built the same way: a builder named for the field, a fresh
        // EncodingConfig carrying the tag, and the built config attached to the builder as a
        // property.
        FieldDescriptor.Builder durationMsBuilder = FieldDescriptor.of("durationMs");
        EncodingConfig durationMsConfig = new EncodingConfig();
        // Tag numbers must stay unique and unchanged across the four fields, because they identify
        // the field in the encoded output instead of its name.
        durationMsConfig.setTag(1);
        durationMsDescriptor = durationMsBuilder.withProperty(durationMsConfig.build()).build();

        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.of("detectorOptions");
        EncodingConfig detectorOptionsConfig = new EncodingConfig();
        detectorOptionsConfig.setTag(2);
        detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsConfig.build()).build();

        FieldDescriptor.Builder eventTypeBuilder = FieldDescriptor.of("eventType");
        EncodingConfig eventTypeConfig = new EncodingConfig();
        eventTypeConfig.setTag(3);
        eventTypeDescriptor = eventTypeBuilder.withProperty(eventTypeConfig.build()).build();

        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.of("errorCode");
        EncodingConfig errorCodeConfig = new EncodingConfig();
        errorCodeConfig.setTag(4);
        errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeConfig.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj1) throws IOException {
        DetectorEvent event = (DetectorEvent) obj;
        DataEncoder encoder = (DataEncoder) obj1;
        throw null;
    }
}
