/*
 * Encoder tied to a value holder with four described fields: errorCode, isColdCall, imageInfo and
 * options. Each descriptor carries a property record built once in the static initializer, and the
 * single INSTANCE shares them. encode casts its two arguments to the holder and the encoding
 * context.
 */
package unnamed;

import java.io.IOException;

public final class ImageRequestCodec implements Transformer2 {
    public static final ImageRequestCodec INSTANCE = new ImageRequestCodec();
    public static final FieldDescriptor ERROR_CODE;
    public static final FieldDescriptor IS_COLD_CALL;
    public static final FieldDescriptor IMAGE_INFO;
    public static final FieldDescriptor OPTIONS;

    static {
        // Every descriptor follows the same steps: start a builder by field name, build a fresh
        // RecordBuilder record with that field's number, and attach it through withProperty. Each
        // field gets its own number, 1 to 4 in declaration order.
        FieldDescriptor.FieldDescriptorBuilder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        RecordBuilder record = new RecordBuilder();
        record.setBufferSize(1);
        ERROR_CODE = errorCodeBuilder.withProperty(record.build()).build();
        FieldDescriptor.FieldDescriptorBuilder coldCallBuilder = FieldDescriptor.builder("isColdCall");
        RecordBuilder record2 = new RecordBuilder();
        record2.setBufferSize(2);
        IS_COLD_CALL = coldCallBuilder.withProperty(record2.build()).build();
        FieldDescriptor.FieldDescriptorBuilder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        RecordBuilder record3 = new RecordBuilder();
        record3.setBufferSize(3);
        IMAGE_INFO = imageInfoBuilder.withProperty(record3.build()).build();
        FieldDescriptor.FieldDescriptorBuilder optionsBuilder = FieldDescriptor.builder("options");
        RecordBuilder record4 = new RecordBuilder();
        record4.setBufferSize(4);
        OPTIONS = optionsBuilder.withProperty(record4.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // These casts throw ClassCastException if the caller passes other types.
        ValueHolder valueHolder = (ValueHolder) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        throw null;
    }
}
