/*
 * A no-op Runnable: run does nothing, so the single shared INSTANCE is enough.
 */
package unnamed;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override // java.lang.Runnable
    public final void run() {
    }
}
