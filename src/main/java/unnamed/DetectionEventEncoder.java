/*
 * Declares three field descriptors named detectorOptions, eventType and errorCode, each built with
 * options that carry the values 1, 2 and 3, together with one shared encoder instance.
 */
package unnamed;

import java.io.IOException;

public final class DetectionEventEncoder implements ValueEncoder {

    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();

    public static final FieldDescriptor detectorOptionsField;

    public static final FieldDescriptor eventTypeField;

    public static final FieldDescriptor errorCodeField;

    static {
        // Each descriptor is built the same way: a builder takes the name, an options builder
        // takes one value, and the built options are attached before the descriptor is built. This
        // runs once, when the class is initialized.
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        FieldOptionsBuilder detectorOptionsOptions = new FieldOptionsBuilder();
        detectorOptionsOptions.putValue(1);
        detectorOptionsField = detectorOptionsBuilder.withOptions(detectorOptionsOptions.build()).build();
        FieldDescriptor.Builder eventTypeBuilder = FieldDescriptor.builder("eventType");
        FieldOptionsBuilder eventTypeOptions = new FieldOptionsBuilder();
        eventTypeOptions.putValue(2);
        eventTypeField = eventTypeBuilder.withOptions(eventTypeOptions.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldOptionsBuilder errorCodeOptions = new FieldOptionsBuilder();
        errorCodeOptions.putValue(3);
        errorCodeField = errorCodeBuilder.withOptions(errorCodeOptions.build()).build();
    }

    @Override
    public final void encode(Object detectionEvent, Object encodingContext) throws IOException {
        // Both arguments are cast first, then encoding always fails.
        DetectionEvent event = (DetectionEvent) detectionEvent;
        EncodingContext context = (EncodingContext) encodingContext;
        // Throwing null raises a NullPointerException; arguments of the wrong type fail earlier,
        // with ClassCastException from the casts.
        throw null;
    }
}
