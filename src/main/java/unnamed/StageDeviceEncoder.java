/*
 * Encodes StageEvent values through a shared INSTANCE, describing two fields, stageId and device,
 * each built with options whose buffer size is 1 and 2 respectively.
 */
package unnamed;

import java.io.IOException;

/**
 * @see StageEvent
 */
public final class StageDeviceEncoder implements Transformer2<StageEvent> {
  public static final StageDeviceEncoder INSTANCE = new StageDeviceEncoder();
  public static final FieldDescriptor STAGE_ID =
      FieldDescriptor.builder("stageId")
          .withOptions(
              new RecordBuilder().setBufferSize(1).build())
          .build();
  public static final FieldDescriptor DEVICE =
      FieldDescriptor.builder("device")
          .withOptions(
              new RecordBuilder().setBufferSize(2).build())
          .build();

  @Override
  public void write(StageEvent value, Object encoderContext) throws IOException {
    StageEvent rolloutAssignment = (StageEvent) value;
    // A context that is not an EncodingContext fails here with ClassCastException before anything
    // is written.
    EncodingContext encoderContext2 = (EncodingContext) encoderContext;
    // Always fails with a NullPointerException.
    throw null;
  }
}
