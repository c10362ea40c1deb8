/*
 * Holds the integer resource id used for the loading string.
 */
package unnamed;

public final class StringIds {
    public static final int loading = 2131886313;
}
