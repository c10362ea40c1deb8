/*
 * Accumulates values into a holder that is null when empty, the bare element for one value, and an
 * ArrayList for more; callers keep whatever append returned.
 */
package unnamed

import java.util.ArrayList

class ObjectLists<E> {

    companion object {
        @JvmStatic
        fun append(coll: Any?, obj: Any?): Any? {
            // A list must not be stored as a single element while assertions are enabled.
            if (BuildConfig.isDebug() && obj is List<*>) {
                throw AssertionError()
            }
            // For example, append(null, a) gives a, append(a, b) gives a new list [a, b], and
            // appending c to that list adds to it in place and returns the same list.
            return if (coll != null) {
                if (coll is ArrayList<*>) {
                    @Suppress("UNCHECKED_CAST")
                    (coll as ArrayList<Any?>).add(obj)
                    identity(coll)
                } else {
                    val list = ArrayList<Any?>(4)
                    list.add(coll)
                    list.add(obj)
                    identity(list)
                }
            } else {
                identity(obj)
            }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <E> identity(source: Any? = null): E? {
            return source as E?
        }
    }
}
