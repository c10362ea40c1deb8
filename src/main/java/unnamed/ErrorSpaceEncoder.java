/*
 * Holds the field descriptors for an encoded error-space event, built once at class load:
 * errorSpace with tag 1 and errorCode with tag 2. A shared instance is exposed. encode casts its
 * arguments to the event and DataEncoder types, so an argument of another type raises
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class ErrorSpaceEncoder implements Encoder {
    public static final ErrorSpaceEncoder INSTANCE = new ErrorSpaceEncoder();
    public static final FieldDescriptor ERROR_SPACE;
    public static final FieldDescriptor ERROR_CODE;


    @Override
    public final void encode(Object obj, Object objectEncoderContext) throws IOException {
        ErrorSpaceEvent errorSpaceEvent = (ErrorSpaceEvent) obj;
        DataEncoder encoderContext = (DataEncoder) objectEncoderContext;
        throw null;
    }
    static {

        // The name and tag are fixed here; changing a tag changes how the field is identified once
        // encoded.
        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder = FieldDescriptor.builder("errorSpace");
        EncodingConfig encodingConfig = new EncodingConfig();
        encodingConfig.setTag(1);
        FieldDescriptor errorSpace = fieldDescriptorBuilder.withProperty(encodingConfig.build()).build();
        ERROR_SPACE = errorSpace;

        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder2 = FieldDescriptor.builder("errorCode");
        EncodingConfig encodingConfig2 = new EncodingConfig();
        encodingConfig2.setTag(2);
        FieldDescriptor errorCode = fieldDescriptorBuilder2.withProperty(encodingConfig2.build()).build();
        ERROR_CODE = errorCode;

    }
}
