/*
 * Encodes ReportData through a shared INSTANCE. Two field descriptors are built once in the static
 * block: options with tag 1 and errorCode with tag 2. encode casts its arguments to ReportData and
 * EncodingContext.
 */
package unnamed;

import java.io.IOException;

/** Encoder of {@link ReportData}. */
public final class ErrorReportEncoder implements Transformer2 {
  public static final ErrorReportEncoder INSTANCE = new ErrorReportEncoder();

  public static final FieldDescriptor optionsField;

  public static final FieldDescriptor errorCodeField;

  static {
    RecordBuilder optionsProperty = new RecordBuilder();
    optionsProperty.tag(1);
    optionsField = FieldDescriptor.of("options").withProperty(optionsProperty.build()).build();

    RecordBuilder errorCodeProperty = new RecordBuilder();
    errorCodeProperty.tag(2);
    errorCodeField = FieldDescriptor.of("errorCode").withProperty(errorCodeProperty.build()).build();
  }

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    @SuppressWarnings("UnusedVariable")
    ReportData report = (ReportData) obj;
    @SuppressWarnings("UnusedVariable")
    EncodingContext encodingContext = (EncodingContext) ctx;
    throw null;
  }
}
