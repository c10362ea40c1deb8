/*
 * Holds the field descriptors for an encoded detector error event, built once at class load:
 * detectorOptions with tag 1 and errorCode with tag 2. A shared instance is exposed. encode casts
 * its arguments to the event and DataEncoder types, so an argument of another type raises
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class DetectorErrorEncoder implements Encoder {
    public static final DetectorErrorEncoder INSTANCE = new DetectorErrorEncoder();
    public static final FieldDescriptor DETECTOR_OPTIONS;
    public static final FieldDescriptor ERROR_CODE;


    @Override
    public final void encode(Object obj,
                             Object objectEncoderContext) throws IOException {
        DetectorErrorEvent event = (DetectorErrorEvent) obj;
        DataEncoder encoderContext = (DataEncoder) objectEncoderContext;
        throw null;
    }
    static {

        // Each descriptor pairs a field name with an encoding property carrying its tag; tags 1
        // and 2 tell the two fields apart in the encoded form.
        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder = FieldDescriptor.builder("detectorOptions");
        EncodingConfig encodingConfig = new EncodingConfig();
        encodingConfig.setTag(1);
        FieldDescriptor detectorOptions = fieldDescriptorBuilder.withProperty(encodingConfig.build()).build();
        DETECTOR_OPTIONS = detectorOptions;

        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder2 = FieldDescriptor.builder("errorCode");
        EncodingConfig encodingConfig2 = new EncodingConfig();
        encodingConfig2.setTag(2);
        FieldDescriptor errorCode = fieldDescriptorBuilder2.withProperty(encodingConfig2.build()).build();
        ERROR_CODE = errorCode;

    }
}
