package unnamed;

/**
 * Transforms objects of one type to another.
 *
 * @param <T> type of the input to the function
 * @param <U> type of the result of the function
 */
public interface Transformer<T, U> {
  /**
   * Applies the transform to the given argument.
   *
   * @param t The function argument
   * @return The function result
   */
  U apply(T t);
}
