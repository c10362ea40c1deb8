/*
 * Singleton int predicate that accepts any code for which StatusCodes.lookup returns a non-zero
 * value.
 */
package unnamed;

public final class ValidityChecker implements IntPredicate2 {
    public static final IntPredicate2 INSTANCE = new ValidityChecker();

    @Override
    public final boolean test(int i) {
        return StatusCodes.lookup(i) != 0;
    }
}
