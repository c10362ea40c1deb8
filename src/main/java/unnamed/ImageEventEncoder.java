/*
 * Singleton encoder for ImageEvent values. It declares three field descriptors,
 * inferenceCommonLogEvent, options and imageInfo, each carrying a numeric tag through
 * FieldOptions.
 */
package unnamed;

import java.io.IOException;

public final class ImageEventEncoder implements Transformer2 {
  public static final ImageEventEncoder INSTANCE = new ImageEventEncoder();

  public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;

  public static final FieldDescriptor OPTIONS_DESCRIPTOR;

  public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;

  static {
    // Each descriptor is built the same way: a named builder, then a FieldOptions holding the tag,
    // then build. The tags 1, 2 and 3 follow declaration order and give each field its own number.
    FieldDescriptor.Builder inferenceBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
    FieldOptions inferenceOptions = new FieldOptions();
    inferenceOptions.tag(1);
    INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = inferenceBuilder.withProperty(inferenceOptions.build()).build();

    FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
    FieldOptions optionsOptions = new FieldOptions();
    optionsOptions.tag(2);
    OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsOptions.build()).build();

    FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
    FieldOptions imageInfoOptions = new FieldOptions();
    imageInfoOptions.tag(3);
    IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoOptions.build()).build();
  }

  @Override
  public void encode(Object value, Object context) throws IOException {
    // These casts throw ClassCastException when the arguments are not an ImageEvent and an
    // EncodingContext.
    ImageEvent event = (ImageEvent) value;
    EncodingContext encodingContext = (EncodingContext) context;
    throw null;
  }
}
