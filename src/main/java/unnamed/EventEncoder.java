/*
 * Singleton encoder for EventRecord objects written through a DataEncoder. It defines two field
 * descriptors, eventType and errorCode, once in a static block shared by every call.
 */
package unnamed;

import java.io.IOException;

public final class EventEncoder implements Encoder {
    public static final EventEncoder INSTANCE = new EventEncoder();
    public static final FieldDescriptor eventTypeField;
    public static final FieldDescriptor errorCodeField;

    static {
        // Each descriptor pairs a field name with a tag number built by a FieldBuilder: eventType
        // gets tag 1 and errorCode gets tag 2.
        FieldDescriptor.Builder eventTypeBuilder = FieldDescriptor.of("eventType");
        FieldBuilder eventTypeTag = new FieldBuilder();
        eventTypeTag.tag(1);
        eventTypeField = eventTypeBuilder.withProperty(eventTypeTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.of("errorCode");
        FieldBuilder errorCodeTag = new FieldBuilder();
        errorCodeTag.tag(2);
        errorCodeField = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    @Override
    public final void encode(Object object, Object dataEncoder) throws IOException {
        // The casts throw ClassCastException when the arguments are not an EventRecord and a
        // DataEncoder.
        EventRecord eventRecord = (EventRecord)object;
        DataEncoder dataEncoder2 = (DataEncoder)dataEncoder;
        throw null;
    }
}
