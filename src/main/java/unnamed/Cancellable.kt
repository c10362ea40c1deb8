/*
 * Describes a cancellable unit: its active flag and an optional parent handle.
 */
package unnamed

interface Cancellable {
    val isActive: Boolean
    val parentHandle: ParentHandle?
}
