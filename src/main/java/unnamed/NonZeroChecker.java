/*
 * Shared predicate that accepts an int exactly when CodeTable.lookup gives a nonzero result for
 * it.
 */
package unnamed;

public final class NonZeroChecker implements IntPredicate2 {
    public static final IntPredicate2 INSTANCE;

    static {
        INSTANCE = new NonZeroChecker();
    }

    @Override
    public final boolean test(int value) {
        return CodeTable.lookup(value) == 0 ? false : true;
    }
}
