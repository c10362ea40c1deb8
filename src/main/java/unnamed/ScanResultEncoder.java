/*
 * Encoder for ScanResult records, shared through the INSTANCE singleton. A static initializer
 * pairs each of four field names, supportedFormats, durationMs, errorCode and allowManualInput,
 * with a numeric tag in declaration order, 1 through 4. Each tag is carried as a property built by
 * its own RecordBuilder.
 */
package unnamed;

import java.io.IOException;

public final class ScanResultEncoder
        implements Transformer2 {

    public static final ScanResultEncoder INSTANCE = new ScanResultEncoder();

    public static final FieldDescriptor supportedFormatsField;

    public static final FieldDescriptor durationMsField;

    public static final FieldDescriptor errorCodeField;

    public static final FieldDescriptor allowManualInputField;

    static {
        // Each descriptor gets a fresh RecordBuilder, so no tag carries over from one field to the
        // next.
        RecordBuilder supportedFormatsRecord = new RecordBuilder();
        supportedFormatsRecord.withTag(1);
        supportedFormatsField = FieldDescriptor.of("supportedFormats")
                .withProperty(supportedFormatsRecord.build()).build();

        RecordBuilder durationMsRecord = new RecordBuilder();
        durationMsRecord.withTag(2);
        durationMsField = FieldDescriptor.of("durationMs")
                .withProperty(durationMsRecord.build()).build();

        RecordBuilder errorCodeRecord = new RecordBuilder();
        errorCodeRecord.withTag(3);
        errorCodeField = FieldDescriptor.of("errorCode")
                .withProperty(errorCodeRecord.build()).build();

        RecordBuilder allowManualInputRecord = new RecordBuilder();
        allowManualInputRecord.withTag(4);
        allowManualInputField = FieldDescriptor.of("allowManualInput")
                .withProperty(allowManualInputRecord.build()).build();
    }

    @Override
    public final void encode(Object object, Object context) throws IOException {
        // Both casts throw ClassCastException if the caller passes any other types.
        final ScanResult obj = (ScanResult) object;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
