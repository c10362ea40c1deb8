/*
 * Encoder declared for ModelInfo records, with a shared instance and static field descriptors.
 */
package unnamed;

import java.io.IOException;

public final class ModelInfoEncoder implements Transformer2 {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();
    public static final FieldDescriptor modelNameDescriptor;
    public static final FieldDescriptor modelTypeDescriptor;
    public static final FieldDescriptor isDownloadedDescriptor;

    static {
        FieldDescriptor.FieldDescriptorBuilder builder1 = FieldDescriptor.builder("modelType");
        RecordBuilder builder2 = new RecordBuilder();
        builder2.setBufferSize(1);
        modelTypeDescriptor = builder1.withProperty(builder2.build()).build();
        FieldDescriptor.FieldDescriptorBuilder builder3 = FieldDescriptor.builder("isDownloaded");
        RecordBuilder builder4 = new RecordBuilder();
        builder4.setBufferSize(2);
        isDownloadedDescriptor = builder3.withProperty(builder4.build()).build();
        FieldDescriptor.FieldDescriptorBuilder builder5 = FieldDescriptor.builder("modelName");
        RecordBuilder builder6 = new RecordBuilder();
        builder6.setBufferSize(3);
        modelNameDescriptor = builder5.withProperty(builder6.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj1) throws IOException {
        // Both arguments are cast first, so a value of another type fails here with a
        // ClassCastException.
        ModelInfo modelInfo = (ModelInfo) obj;
        EncodingContext objectEncoderContext = (EncodingContext) obj1;
        // Always fails with a NullPointerException
        throw null;
    }
}
