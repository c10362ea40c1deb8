/*
 * Rejects a map entry whose key or value is null by throwing NullPointerException, with a message
 * that shows the other half.
 */
package unnamed;

public final class MapEntries {

    public static void checkNonNullEntry(Object k, Object v) {

        if (k == null) {

            throw new NullPointerException("null key in entry: null=".concat(String.valueOf(v)));

        } else if (v == null) {

            throw new NullPointerException("null value in entry: " + k.toString() + "=null");

        }

    }
}
