/*
 * Defines four named report fields, each with a protobuf tag, as shared constants on a single
 * Transformer2 instance. The descriptors are built once when the class loads, so code reading them
 * sees them complete.
 */
package unnamed;

import java.io.IOException;

public final class ReportFields implements Transformer2 {

    /**
     * One shared instance is enough because the class has no per-instance fields.
     */
    public static final ReportFields INSTANCE = new ReportFields();

    /**
     * Tags are fixed: callingSource 1, supportedFormats 2, durationMs 3, errorCode 4.
     */
    public static final FieldDescriptor callingSource;
    public static final FieldDescriptor supportedFormats;
    public static final FieldDescriptor durationMs;
    public static final FieldDescriptor errorCode;

    // Each field carries a protobuf tag numbered in declaration order.
    static {
      // Every descriptor is built in the same steps: builder from the name, tag set on a new
      // AtProtobuf, then the built tag attached as a property.
      FieldDescriptor.Builder callingSourceBuilder = FieldDescriptor.builder("callingSource");
      AtProtobuf callingSourceTag = new AtProtobuf();
      callingSourceTag.tag(1);
      callingSource = callingSourceBuilder.withProperty(callingSourceTag.build()).build();
      FieldDescriptor.Builder supportedFormatsBuilder = FieldDescriptor.builder("supportedFormats");
      AtProtobuf supportedFormatsTag = new AtProtobuf();
      supportedFormatsTag.tag(2);
      supportedFormats = supportedFormatsBuilder.withProperty(supportedFormatsTag.build()).build();
      FieldDescriptor.Builder durationMsBuilder = FieldDescriptor.builder("durationMs");
      AtProtobuf durationMsTag = new AtProtobuf();
      durationMsTag.tag(3);
      durationMs = durationMsBuilder.withProperty(durationMsTag.build()).build();
      FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
      AtProtobuf errorCodeTag = new AtProtobuf();
      errorCodeTag.tag(4);
      errorCode = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    @Override
    public final void process(Object obj, Object context) throws IOException {
      // A caller must pass a ServiceRequest and an EncodingContext, or these casts throw
      // ClassCastException.
      ServiceRequest report = (ServiceRequest) obj;
      EncodingContext om = (EncodingContext) context;
      throw null;
    }

}
