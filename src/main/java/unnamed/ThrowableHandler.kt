/*
 * Base for handlers that are also Throwable functions; subclasses implement handle, which accepts
 * null.
 */
package unnamed

abstract class ThrowableHandler : (Throwable) -> Unit {
    abstract fun handle(throwable: Throwable?)
}
