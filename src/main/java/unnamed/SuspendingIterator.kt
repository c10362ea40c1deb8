/*
 * Iterator whose hasNext may suspend while next returns without suspending.
 */
package unnamed

interface SuspendingIterator<E> {
    suspend operator fun hasNext(): Boolean
    operator fun next(): E
}
