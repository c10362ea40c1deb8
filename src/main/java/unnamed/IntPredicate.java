/*
 * A yes-or-no test applied to a single int value.
 */
package unnamed;

public interface IntPredicate {
  boolean test(int value);
}
