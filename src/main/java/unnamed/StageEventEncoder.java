/*
 * Provides one shared encoder for stage events and two field descriptors, stageId and device,
 * tagged 1 and 2 through ProtobufTag2. Both descriptors are built once in the static initializer
 * when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class StageEventEncoder implements Transformer2
{

  public static final StageEventEncoder INSTANCE = new StageEventEncoder();

  public static final FieldDescriptor stageIdDescriptor;
  public static final FieldDescriptor deviceDescriptor;

  static {
    FieldDescriptor.Builder stageIdBuilder = FieldDescriptor.builder("stageId");
    ProtobufTag2 stageIdTag = new ProtobufTag2();
    stageIdTag.tag(1);
    stageIdDescriptor = stageIdBuilder.withProperty(stageIdTag.build()).build();
    FieldDescriptor.Builder deviceBuilder = FieldDescriptor.builder("device");
    ProtobufTag2 deviceTag = new ProtobufTag2();
    deviceTag.tag(2);
    deviceDescriptor = deviceBuilder.withProperty(deviceTag.build()).build();
  }

  @Override
  public final void encode(Object stage, Object context)
          throws IOException
  {
    StageEvent localStageEvent = (StageEvent) stage;
    // Casting throws ClassCastException if either argument has another type.
    EncodingContext localObjectEncoderContext = (EncodingContext) context;

    throw null;
  }
}
