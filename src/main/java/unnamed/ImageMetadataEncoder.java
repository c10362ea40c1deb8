/*
 * Writes an ImageMetadata object into an EncodingContext one property at a time, using one field
 * descriptor for each property. The seven descriptors are built once in the static initializer and
 * are shared through the single INSTANCE. Each descriptor carries its own numeric tag, from 1 to
 * 7.
 */
package unnamed;

import java.io.IOException;

public final class ImageMetadataEncoder implements Transformer2 {
    public static final ImageMetadataEncoder INSTANCE = new ImageMetadataEncoder();
    public static final FieldDescriptor DURATION_MS;
    public static final FieldDescriptor IMAGE_SOURCE;
    public static final FieldDescriptor IMAGE_FORMAT;
    public static final FieldDescriptor IMAGE_BYTE_SIZE;
    public static final FieldDescriptor IMAGE_WIDTH;
    public static final FieldDescriptor IMAGE_HEIGHT;
    public static final FieldDescriptor ROTATION_DEGREES;

    static {
        // Each descriptor is a field name plus an options object that holds its tag. The tags here
        // are distinct and follow the field order, so a new field would need a new tag.
        FieldOptionsBuilder durationMsOptions = new FieldOptionsBuilder();
        durationMsOptions.withTag(1);
        DURATION_MS = FieldDescriptor.builder("durationMs").withOptions(durationMsOptions.build()).build();
        FieldOptionsBuilder imageSourceOptions = new FieldOptionsBuilder();
        imageSourceOptions.withTag(2);
        IMAGE_SOURCE = FieldDescriptor.builder("imageSource").withOptions(imageSourceOptions.build()).build();
        FieldOptionsBuilder imageFormatOptions = new FieldOptionsBuilder();
        imageFormatOptions.withTag(3);
        IMAGE_FORMAT = FieldDescriptor.builder("imageFormat").withOptions(imageFormatOptions.build()).build();
        FieldOptionsBuilder imageByteSizeOptions = new FieldOptionsBuilder();
        imageByteSizeOptions.withTag(4);
        IMAGE_BYTE_SIZE = FieldDescriptor.builder("imageByteSize").withOptions(imageByteSizeOptions.build()).build();
        FieldOptionsBuilder imageWidthOptions = new FieldOptionsBuilder();
        imageWidthOptions.withTag(5);
        IMAGE_WIDTH = FieldDescriptor.builder("imageWidth").withOptions(imageWidthOptions.build()).build();
        FieldOptionsBuilder imageHeightOptions = new FieldOptionsBuilder();
        imageHeightOptions.withTag(6);
        IMAGE_HEIGHT = FieldDescriptor.builder("imageHeight").withOptions(imageHeightOptions.build()).build();
        FieldOptionsBuilder rotationDegreesOptions = new FieldOptionsBuilder();
        rotationDegreesOptions.withTag(7);
        ROTATION_DEGREES = FieldDescriptor.builder("rotationDegrees").withOptions(rotationDegreesOptions.build()).build();
    }

    @Override
    public final void encode(Object value, Object output) throws IOException {
        // These casts throw ClassCastException if encode receives anything other than an
        // ImageMetadata and an EncodingContext.
        ImageMetadata imageMetadata = (ImageMetadata) value;
        EncodingContext context = (EncodingContext) output;
        // Each getter result goes to the add call for its own descriptor, in tag order 1 to 7.
        context.add(DURATION_MS, imageMetadata.getDurationMs());
        context.add(IMAGE_SOURCE, imageMetadata.getImageSource());
        context.add(IMAGE_FORMAT, imageMetadata.getImageFormat());
        context.add(IMAGE_BYTE_SIZE, imageMetadata.getImageByteSize());
        context.add(IMAGE_WIDTH, imageMetadata.getImageWidth());
        context.add(IMAGE_HEIGHT, imageMetadata.getImageHeight());
        context.add(ROTATION_DEGREES, imageMetadata.getRotationDegrees());
    }
}
