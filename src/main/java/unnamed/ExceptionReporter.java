/*
 * Uncaught-exception handler that logs the throwable through the owner's logger, using the name
 * given at construction as the message.
 */
package unnamed;

public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    public final MeasurementHost owner;
    public final String threadName;

    public ExceptionReporter(MeasurementHost owner, String name) {
        this.owner = owner;
        Preconditions3.checkNotNull(name);
        this.threadName = name;
    }

    /**
     * Synchronized, so exceptions from several threads are logged one at a time.
     */
    @Override
    public final synchronized void uncaughtException(Thread t, Throwable e) {
        owner.context.getLogger().getDelegate().error(threadName, e);
    }
}
