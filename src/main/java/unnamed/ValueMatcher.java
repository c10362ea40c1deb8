package unnamed;

/**
 * Maps a zero-based index to one of the values 1 to 3.
 */
public final class ValueMatcher {

    // Returns the value whose index is v, or 1 when none matches.
    public static int findMatch(int v) {
        // findMatch(0) is 1, findMatch(2) is 3, and findMatch(5) falls through to 1.
        int[] items = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            int item = items[i];
            int index = item - 1;
            if (item == 0) {
                throw null;
            }
            if (index == v) {
                return item;
            }
        }
        return 1;
    }
}
