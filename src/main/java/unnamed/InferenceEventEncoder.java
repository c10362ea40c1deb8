/*
 * Describes three named fields of an inference event, inferenceCommonLogEvent, options and
 * imageInfo, as static descriptors built once at class load. A single shared instance serves as
 * the Transformer2 used to encode such events.
 */
package unnamed;

import java.io.IOException;

public final class InferenceEventEncoder implements Transformer2 {

  /**
   * This single shared instance holds no per-call state.
   */
  public static final InferenceEventEncoder INSTANCE = new InferenceEventEncoder();

  public static final FieldDescriptor inferenceCommonLogEventDescriptor;

  public static final FieldDescriptor optionsDescriptor;

  public static final FieldDescriptor imageInfoDescriptor;

  static {
    // Each descriptor is built the same way: a named builder gets one option made from a
    // RecordBuilder whose buffer size is set to 1, 2 or 3, which gives the three fields distinct
    // values in that order.
    FieldDescriptor.Builder inferenceCommonLogEventBuilder =
        FieldDescriptor.builder("inferenceCommonLogEvent");
    RecordBuilder inferenceCommonLogEventRecord = new RecordBuilder();
    inferenceCommonLogEventRecord.setBufferSize(1);
    inferenceCommonLogEventDescriptor =
        inferenceCommonLogEventBuilder.option(inferenceCommonLogEventRecord.build()).build();

    FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
    RecordBuilder optionsRecord = new RecordBuilder();
    optionsRecord.setBufferSize(2);
    optionsDescriptor = optionsBuilder.option(optionsRecord.build()).build();

    FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
    RecordBuilder imageInfoRecord = new RecordBuilder();
    imageInfoRecord.setBufferSize(3);
    imageInfoDescriptor = imageInfoBuilder.option(imageInfoRecord.build()).build();
  }

  @Override
  public final void encode(Object value, Object target) throws IOException {
    // A value that is not an InferenceEvent, or a target that is not an EncodingContext, fails
    // here with a ClassCastException before reaching the throw.
    InferenceEvent inferenceEvent = (InferenceEvent) value;
    EncodingContext context = (EncodingContext) target;
    // Encoding always fails with a NullPointerException.
    throw null;
  }
}
