/*
 * Encoder for image inference events, shared through a single instance, that declares three field
 * descriptors named inferenceCommonLogEvent, options and imageInfo with tags 1, 2 and 3. The
 * descriptors are built once in the static initializer before any encode call, and encode casts
 * its arguments to the event and encoding-context types.
 */
package unnamed;

import java.io.IOException;

/**
 * {@link Transformer2} for encoding {@link ImageInferenceEvent} objects.
 */
public final class InferenceEventEncoder3 implements Transformer2 {
  public static final InferenceEventEncoder3 INSTANCE = new InferenceEventEncoder3();

  public static final FieldDescriptor inferenceCommonLogEventDescriptor;

  public static final FieldDescriptor optionsDescriptor;

  public static final FieldDescriptor imageInfoDescriptor;

  static {
    // Each descriptor is built the same way: a builder for the field name, options carrying the
    // tag, then those options attached as a property.
    FieldDescriptor.Builder inferenceCommonLogEventBuilder =
        FieldDescriptor.builder("inferenceCommonLogEvent");
    FieldOptionsBuilder inferenceCommonLogEventOptions = new FieldOptionsBuilder();
    inferenceCommonLogEventOptions.tag(1);
    inferenceCommonLogEventDescriptor =
        inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventOptions.build()).build();

    FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
    FieldOptionsBuilder optionsOptions = new FieldOptionsBuilder();
    optionsOptions.tag(2);
    optionsDescriptor = optionsBuilder.withProperty(optionsOptions.build()).build();

    FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
    FieldOptionsBuilder imageInfoOptions = new FieldOptionsBuilder();
    imageInfoOptions.tag(3);
    imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoOptions.build()).build();
  }

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    // An argument of the wrong type fails here with a ClassCastException.
    ImageInferenceEvent event = (ImageInferenceEvent) obj;
    EncodingContext dataEncoder = (EncodingContext) ctx;
    // Always fails with a NullPointerException.
    throw null;
  }
}
