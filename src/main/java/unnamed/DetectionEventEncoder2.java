/*
 * Provides one shared encoder for detection events, together with four field descriptors named
 * durationMs, detectorOptions, eventType and errorCode that carry protobuf tags 1 to 4. The
 * descriptors are built once in the static initializer when the class loads. They are public so
 * that other code can refer to them.
 */
package unnamed;

import java.io.IOException;

public final class DetectionEventEncoder2 implements Transformer2 {

    /**
     * Single shared instance; the class keeps no per-instance state.
     */
    public static final DetectionEventEncoder2 INSTANCE = new DetectionEventEncoder2();

    public static final FieldDescriptor durationDescriptor;
    public static final FieldDescriptor detectorOptionsDescriptor;
    public static final FieldDescriptor eventTypeDescriptor;
    public static final FieldDescriptor errorCodeDescriptor;

    static {
        // Each descriptor pairs a field name with a tag property, and the tag number is set before
        // build() so the built property carries it.
        FieldDescriptor.Builder durationBuilder = FieldDescriptor.builder("durationMs");
        ProtobufTag durationTag = new ProtobufTag();
        durationTag.tag(1);
        durationDescriptor = durationBuilder.withProperty(durationTag.build()).build();
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        ProtobufTag detectorOptionsTag = new ProtobufTag();
        detectorOptionsTag.tag(2);
        detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
        FieldDescriptor.Builder eventTypeBuilder = FieldDescriptor.builder("eventType");
        ProtobufTag eventTypeTag = new ProtobufTag();
        eventTypeTag.tag(3);
        eventTypeDescriptor = eventTypeBuilder.withProperty(eventTypeTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        ProtobufTag errorCodeTag = new ProtobufTag();
        errorCodeTag.tag(4);
        errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    @Override
    public void encode(Object input, Object x) throws IOException {
        // Casts the untyped arguments; an argument of any other type throws ClassCastException.
        DetectionEvent event = (DetectionEvent) input;
        EncodingContext context = (EncodingContext) x;

        throw null;
    }
}
