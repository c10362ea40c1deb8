/*
 * Singleton encoder for ErrorEvent objects written through a DataEncoder. Its static block builds
 * one FieldDescriptor named "errorCode" that carries tag 1.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeEncoder implements Encoder {

    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    public static final FieldDescriptor errorCodeField;

    static {
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.of("errorCode");
        TagBuilder errorCodeTag = new TagBuilder();
        errorCodeTag.tag(1);
        errorCodeField = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    @Override
    public final void encode(Object event, Object dataEncoder) throws IOException {
        // The casts throw ClassCastException when the arguments are not an ErrorEvent and a
        // DataEncoder.
        ErrorEvent errorCode = (ErrorEvent)event;
        DataEncoder encoder = (DataEncoder)dataEncoder;
        throw null;
    }
}
