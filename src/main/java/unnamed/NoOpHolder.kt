/*
 * Declares a singleton object with no members of its own.
 */
package unnamed

object NoOpHolder
