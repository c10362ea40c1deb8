/*
 * One shared encoder holds two field descriptors built once in the static initializer, each
 * carrying a record whose buffer size is set before build; encode casts its arguments to LogEvent2
 * and EncodingContext.
 */
package unnamed;

import java.io.IOException;

/** Declares the inferenceCommonLogEvent and imageInfo fields; encoding itself always throws. */
public final class LogEventEncoder implements Encoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;

    static {
        FieldDescriptor.Builder inferenceBuilder = FieldDescriptor.of("inferenceCommonLogEvent");
        RecordBuilder inferenceRecord = new RecordBuilder();
        // inferenceCommonLogEvent gets buffer size 1 and imageInfo gets 2.
        inferenceRecord.setBufferSize(1);
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = inferenceBuilder.withProperty(inferenceRecord.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.of("imageInfo");
        RecordBuilder imageInfoRecord = new RecordBuilder();
        imageInfoRecord.setBufferSize(2);
        IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoRecord.build()).build();
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // A value of another type fails this cast with ClassCastException before reaching throw
        // null.
        LogEvent2 logEvent = (LogEvent2) value;
        EncodingContext context = (EncodingContext) target;
        throw null;
    }
}
