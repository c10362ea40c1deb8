/*
 * Comparable item exposing a rank, a key and a validity flag.
 */
package unnamed;

public interface Ranked extends Comparable {
    int getRank();
    Key getKey();
    boolean isValid();
}
