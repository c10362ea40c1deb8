/*
 * Encoder declared for detected-object records, with a shared instance and one static field
 * descriptor per output field.
 */
package unnamed;

import java.io.IOException;

public final class ObjectDetectionEncoder implements Transformer2 {

    public static final ObjectDetectionEncoder INSTANCE = new ObjectDetectionEncoder();
    public static final FieldDescriptor classificationConfidenceDescriptor;
    public static final FieldDescriptor labelCountDescriptor;
    public static final FieldDescriptor trackingIdDescriptor;
    public static final FieldDescriptor categoryDescriptor;

    static {
        FieldDescriptor.FieldDescriptorBuilder builder1 = FieldDescriptor.builder("category");
        RecordBuilder recordBuilder1 = new RecordBuilder();
        recordBuilder1.setBufferSize(1);
        categoryDescriptor = builder1.withProperty(recordBuilder1.build()).build();
        FieldDescriptor.FieldDescriptorBuilder builder2 = FieldDescriptor.builder("classificationConfidence");
        RecordBuilder recordBuilder2 = new RecordBuilder();
        recordBuilder2.setBufferSize(2);
        classificationConfidenceDescriptor = builder2.withProperty(recordBuilder2.build()).build();
        FieldDescriptor.FieldDescriptorBuilder builder3 = FieldDescriptor.builder("trackingId");
        RecordBuilder recordBuilder3 = new RecordBuilder();
        recordBuilder3.setBufferSize(3);
        trackingIdDescriptor = builder3.withProperty(recordBuilder3.build()).build();
        FieldDescriptor.FieldDescriptorBuilder builder4 = FieldDescriptor.builder("labelCount");
        RecordBuilder recordBuilder4 = new RecordBuilder();
        recordBuilder4.setBufferSize(4);
        labelCountDescriptor = builder4.withProperty(recordBuilder4.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj1) throws IOException {
        // Both arguments are cast before anything else, so an argument of the wrong type fails
        // here with a ClassCastException.
        DetectedObjectInfo proxyDetectedObject = (DetectedObjectInfo) obj;
        EncodingContext objectEncoderContext = (EncodingContext) obj1;
        // Always fails with a NullPointerException
        throw null;
    }
}
