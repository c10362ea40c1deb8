/*
 * Joins a value source and a no-argument function, adding an explicit get.
 */
package unnamed

interface ValueSupplier3<V> : ValueSource<V>, Function0<V> {
    fun get(): V
}
