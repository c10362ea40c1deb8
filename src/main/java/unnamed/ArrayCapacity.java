/*
 * Computes a grown array capacity that aims to reach min, clamped to Integer.MAX_VALUE when the
 * sum overflows.
 */
package unnamed;

public class ArrayCapacity {
    public static int expandCapacity(int capacity, int min) {
        if (min < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        int newCapacity = capacity + (capacity >> 1) + 1;
        if (newCapacity < min) {
            int highestOneBit = Integer.highestOneBit(min - 1);
            // This is the smallest power of two at least min. For example, min 20 gives
            // highestOneBit(19) = 16, and 16 + 16 = 32.
            newCapacity = highestOneBit + highestOneBit;
        }
        return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
    }
}
