/*
 * Lets a Throwable subtype return itself typed as its own bound.
 */
package unnamed

interface SelfBoundThrowable<T> where T : SelfBoundThrowable<T>?, T : Throwable {
    fun self(): T?
}
