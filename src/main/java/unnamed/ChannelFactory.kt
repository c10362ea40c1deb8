/*
 * Creates a JobHandleImpl, optionally linked to a parent JobNode.
 */
@file:JvmName("ChannelFactory")

package unnamed

fun create(parent: JobNode? = null): JobHandle {
    return JobHandleImpl(parent)
}
