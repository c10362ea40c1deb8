/*
 * Wraps a given Thread as a ThreadContextBase exposed through thread.
 */
package unnamed

internal class ThreadElement (override val thread: Thread): ThreadContextBase()
