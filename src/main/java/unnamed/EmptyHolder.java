/*
 * Final class exposing one shared instance through the INSTANCE constant.
 */
package unnamed;

public final class EmptyHolder {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
