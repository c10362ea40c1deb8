/*
 * Supplies one shared function object whose invocation does nothing, usable as a default callback.
 */
package unnamed

object EmptyClickAction : (() -> Unit) {
    override fun invoke() {
    }
}
