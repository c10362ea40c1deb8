/*
 * A never-completing flow that also exposes its current value synchronously.
 */
package unnamed

interface ValueFlow<T> : SuspendFlowSource<T> {
    val value: T
}
