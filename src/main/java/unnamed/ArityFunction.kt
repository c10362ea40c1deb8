/*
 * Adds an integer arity to a KAnnotated with result type R.
 */
package unnamed

interface ArityFunction<R> : KAnnotated<R> {
    val arity: Int
}
