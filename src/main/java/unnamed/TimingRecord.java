/*
 * Mutable tally holding a count and the total, minimum, maximum and last durations.
 */
package unnamed;

public final class TimingRecord {
  public long count;
  public long totalDuration;
  public long minDuration;
  public long maxDuration;
  public long lastDuration;
}
