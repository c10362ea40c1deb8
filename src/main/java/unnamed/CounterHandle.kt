/*
 * Wraps a fixed Int as a TaskContext whose release does nothing.
 */
package unnamed

class CounterHandle(override val value: Int) : TaskContext {
    override fun release() {

    }
}
