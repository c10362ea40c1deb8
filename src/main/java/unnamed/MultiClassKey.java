/*
 * Mutable, order-sensitive key of two classes plus an optional third, with value equality and
 * hashing; set lets one instance be refilled for a new lookup.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A class for creating a key from two or three classes.
 *
 * <p>Note - the order of the classes is important so the following are not considered identical:
 *
 * <pre>{@code
 *   MultiClassKey(String.class, Integer.class) != MultiClassKey(Integer.class, String.class)
 * }</pre>
 */
public class MultiClassKey {
    public Class<?> firstClass;
    public Class<?> secondClass;
    public Class<?> thirdClass;

    /**
     * Leaves every field null, so set must be called before equals or hashCode, which dereference
     * the first two classes.
     */
    public MultiClassKey() {
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second,
                         @Nullable Class<?> third) {
        set(first, second, third);
    }

    /**
     * Changing the fields of a key already stored in a hash map changes its hash code, so only
     * keys not held as map entries should be refilled.
     */
    public void set(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        firstClass = first;
        secondClass = second;
        thirdClass = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so an instance of a subclass never equals a plain MultiClassKey.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MultiClassKey that = (MultiClassKey) o;

        if (!firstClass.equals(that.firstClass)) {
            return false;
        }
        if (!secondClass.equals(that.secondClass)) {
            return false;
        }
        // Only the third class may be null, so it alone is compared with a null-aware helper.
        if (!ObjectsUtil.equal(thirdClass, that.thirdClass)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines hashes with multiplier 31; a null third class contributes 0, so (A, B, null)
        // hashes to 31 * (31 * hash(A) + hash(B)).
        int result = firstClass.hashCode();
        result = 31 * result + secondClass.hashCode();
        result = 31 * result + (thirdClass != null ? thirdClass.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The third class is left out of the text.
        return "MultiClassKey{"
                + "first=" + firstClass
                + ", second=" + secondClass
                + '}';
    }
}
