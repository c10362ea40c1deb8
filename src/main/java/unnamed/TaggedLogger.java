/*
 * Binds a LogSanitizer to a fixed level and two flags, so callers pass only a message and up to
 * three arguments. Each method forwards to logger.log with the stored settings and fills the
 * unused argument slots with null.
 */
package unnamed;

public final class TaggedLogger {
    public final int level;
    public final LogSanitizer logger;
    public final boolean verbose;
    public final boolean diagnosticLogging;

    public final void logMessage(String str) {
        logger.log(level, verbose, diagnosticLogging, str, null, null, null);
    }

    public final void logWithArg(String str, Object obj) {
        logger.log(level, verbose, diagnosticLogging, str, obj, null, null);
    }

    public final void logWithThreeArgs(String str, Object obj, Object obj2, Object obj3) {
        logger.log(level, verbose, diagnosticLogging, str, obj, obj2, obj3);
    }

    /**
     * The methods differ only in how many trailing nulls they pass; logWithArg(s, x) equals
     * logWithThreeArgs(s, x, null, null).
     */
    public final void logWithTwoArgs(String str, Object obj, Object obj2) {
        logger.log(level, verbose, diagnosticLogging, str, obj, obj2, null);
    }

    public TaggedLogger(LogSanitizer logger2, int level2, boolean verbose2, boolean diagnosticLogging) {
        this.logger = logger2;
        this.level = level2;
        this.verbose = verbose2;
        this.diagnosticLogging = diagnosticLogging;
    }
}
