package unnamed;

import java.io.Closeable;

/** Marks the current thread as the running thread of a {@link SerialExecutor} until closed. */
public final class ThreadGuard implements Closeable {
  public final SerialExecutor owner;

  public ThreadGuard(SerialExecutor owner, ThreadToken token) {
    this.owner = owner;

    // Claims the running slot for the current thread; no other thread may hold it.
    boolean overwrote =
        SerialExecutor.getRunningRef(owner).getAndSet(Thread.currentThread()) != null;
    Preconditions3.checkState(!overwrote);
  }

  @Override
  public void close() {
    // Cleared before triggerNext, so a guard created from there finds the slot empty.
    SerialExecutor.getRunningRef(owner).set(null);
    SerialExecutor.triggerNext(owner);
  }
}
