package unnamed;

/** An interface that provides a count of items. */
public interface Countable {
  /**
   * Returns how many items the implementer holds.
   */
  int getCount();
}
