package unnamed;

/** Interface for an operation that produces a result of type {@code T}. */
public interface ValueSupplier4<T> {
  /**
   * Takes no input; any state it depends on lives in the implementation.
   */
  T get();
}
