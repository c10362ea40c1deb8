/*
 * Immutable record of a task tag, whether the task persists, and its delay in milliseconds.
 */
package unnamed;

public final class ScheduledTask {
  public final String tag;
  public final boolean persistent;
  public final long delayMillis;

  public ScheduledTask(String tag, boolean persistent, long delayMillis) {
    this.tag = tag;
    this.persistent = persistent;
    this.delayMillis = delayMillis;
  }
}
