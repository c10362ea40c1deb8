/*
 * Abstract subclass of MainDispatcherBase that adds no members of its own.
 */
package unnamed

abstract class BaseCoroutineFrame :
    MainDispatcherBase() {
}
