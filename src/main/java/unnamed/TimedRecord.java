/*
 * Abstract base that holds a mutable long timestamp for subclasses.
 */
package unnamed;

public abstract class TimedRecord {
  public long timestamp;
}
