/*
 * Merges ValueFlow and ValueWriter into one type whose value is both readable and writable.
 */
package unnamed

interface MutableValue<T> : ValueFlow<T>, ValueWriter<T> {
    override var value: T
}
