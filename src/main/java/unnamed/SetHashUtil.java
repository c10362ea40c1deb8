/*
 * Sums the hash codes of a set's elements, counting null as 0; the int sum wraps on overflow.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class SetHashUtil {
    public static int sumHashCodes(Set set) {
        Iterator it = set.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }
}
