/*
 * Copies a throwable into plain fields: its localized message, its class name and its stack trace
 * as rewritten by the given transformer. It recurses into the cause to build a linked chain of
 * copies.
 */
package unnamed;

public class ThrowableInfo {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    public ThrowableInfo(Throwable t, StackTraceTransformer stackLineHandler) {
        this.message = t.getLocalizedMessage();
        this.className = t.getClass().getName();
        this.stackTrace = stackLineHandler.transform(t.getStackTrace());
        Throwable throwableCause = t.getCause();
        // Each cause is converted with the same transformer, and the chain ends at the first null
        // cause.
        this.cause = (throwableCause != null) ? new ThrowableInfo(throwableCause, stackLineHandler) : null;
    }
}
