/*
 * Keeps a key together with two values that were found for it, and turns them into an error.
 */
package unnamed;

public final class ConflictingEntries {
    public final Object firstValue;
    public final Object key;
    public final Object secondValue;

    /**
     * Builds the exception but does not throw it. Key a with values 1 and 2 gives "Multiple
     * entries with same key: a=1 and a=2".
     */
    public final IllegalArgumentException createDuplicateKeyException() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.key + "=" + this.firstValue + " and " + this.key + "=" + this.secondValue);
    }

    public ConflictingEntries(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
