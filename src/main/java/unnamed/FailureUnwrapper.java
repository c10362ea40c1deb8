/*
 * Returns the Throwable held by a FailureHolder by reading it through getFailure.
 */
package unnamed;

public final class FailureUnwrapper
{
    public static Throwable unwrap(final FailureHolder failureHolder) {
        return failureHolder.getFailure();
    }
}
