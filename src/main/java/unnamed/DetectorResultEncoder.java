/*
 * Holds one shared encoder for DetectorResult values and two field descriptors built once when the
 * class loads: "detectorOptions" with tag 1 and "errorCode" with tag 2. The encode method casts
 * its two arguments to a DetectorResult and an EncodingContext.
 */
package unnamed;

import java.io.IOException;

public final class DetectorResultEncoder implements Transformer2 {
    public static final DetectorResultEncoder INSTANCE = new DetectorResultEncoder();
    public static final FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR;
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

    @Override
    public final void encode(Object result, Object ctx) throws IOException {
        DetectorResult detectorResult = (DetectorResult) result;
        EncodingContext encodingContext = (EncodingContext) ctx;
        throw null;
    }


    static {
        // Each descriptor gets its own FieldOptions object, so the two tags are set and built
        // separately and the descriptors do not share one options instance.
        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder = FieldDescriptor.builder("detectorOptions");
        FieldOptions fieldOptions = new FieldOptions();
        fieldOptions.tag(1);
        DETECTOR_OPTIONS_DESCRIPTOR = fieldDescriptorBuilder.withOptions(fieldOptions.build()).build();
        FieldDescriptor.FieldDescriptorBuilder fieldDescriptorBuilder2 = FieldDescriptor.builder("errorCode");
        FieldOptions fieldOptions2 = new FieldOptions();
        fieldOptions2.tag(2);
        ERROR_CODE_DESCRIPTOR = fieldDescriptorBuilder2.withOptions(fieldOptions2.build()).build();
    }

}
