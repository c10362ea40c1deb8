/*
 * Declares a yes-or-no test on a single int value.
 */
package unnamed;

public interface IntPredicate2 {
  boolean test(int value);
}
