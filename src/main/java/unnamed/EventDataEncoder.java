/*
 * Holds one shared encoder instance for EventData values and two field descriptors built once at
 * class initialization: eventType with tag 1 and errorCode with tag 2. The encode method casts its
 * arguments to EventData and DataEncoder but writes neither field.
 */
package unnamed;

import java.io.IOException;

public final class EventDataEncoder implements Encoder {
    public static final EventDataEncoder INSTANCE = new EventDataEncoder();
    public static final FieldDescriptor EVENT_TYPE_FIELD;
    public static final FieldDescriptor ERROR_CODE_FIELD;

    // Encoding is not supported: always fails with a NullPointerException.
    @Override
    public final void encode(Object value, Object context) throws IOException {
        // A value or context of the wrong type fails here with a ClassCastException before the
        // throw below is reached.
        EventData eventData = (EventData) value;
        DataEncoder dataEncoder = (DataEncoder) context;
        throw null;
    }

    static {
        FieldOptions fieldOptions;
        FieldDescriptor.FieldDescriptorBuilder eventTypeBuilder = FieldDescriptor.builder("eventType");
        // Each descriptor gets a fresh FieldOptions, so the tag set for one field is not carried
        // into the other.
        fieldOptions = new FieldOptions();
        fieldOptions.setTag(1);
        EVENT_TYPE_FIELD = eventTypeBuilder.withProperty(fieldOptions.build()).build();
        FieldDescriptor.FieldDescriptorBuilder builder2 = FieldDescriptor.builder("errorCode");
        fieldOptions = new FieldOptions();
        fieldOptions.setTag(2);
        ERROR_CODE_FIELD = builder2.withProperty(fieldOptions.build()).build();
    }
}
