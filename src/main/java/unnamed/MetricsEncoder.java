/*
 * Singleton encoder for metric results that declares three field descriptors, numSamples,
 * errorCode and metricResults, in a static initializer.
 */
package unnamed;

import java.io.IOException;

public final class MetricsEncoder implements Transformer2 {

    public static final MetricsEncoder INSTANCE = new MetricsEncoder();

    public static final FieldDescriptor NUM_SAMPLES_DESCRIPTOR;
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;
    public static final FieldDescriptor METRIC_RESULTS_DESCRIPTOR;

    static {
        // Each descriptor pairs a field name with an annotation built by a RecordBuilder whose
        // buffer size is set to 1, 2 and 3 in turn; all three builds follow the same pattern.
        FieldDescriptor.Builder numSamplesBuilder = FieldDescriptor.builder("numSamples");
        RecordBuilder numSamplesRecord = new RecordBuilder();
        numSamplesRecord.setBufferSize(1);
        NUM_SAMPLES_DESCRIPTOR = numSamplesBuilder.withAnnotation(numSamplesRecord.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        RecordBuilder errorCodeRecord = new RecordBuilder();
        errorCodeRecord.setBufferSize(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withAnnotation(errorCodeRecord.build()).build();
        FieldDescriptor.Builder metricResultsBuilder = FieldDescriptor.builder("metricResults");
        RecordBuilder metricResultsRecord = new RecordBuilder();
        metricResultsRecord.setBufferSize(3);
        METRIC_RESULTS_DESCRIPTOR = metricResultsBuilder.withAnnotation(metricResultsRecord.build()).build();
    }

    @Override
    public final void encode(
            Object value, Object context)
            throws IOException {
        // Casting fails with ClassCastException unless value is a MetricResults and context is an
        // EncodingContext.
        MetricResults metricResults = (MetricResults) value;
        EncodingContext encodingContext = (EncodingContext) context;
        throw null;
    }
}
