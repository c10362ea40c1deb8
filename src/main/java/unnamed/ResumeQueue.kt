/*
 * Records context state elements with their saved values in push order, then restores them last to
 * first.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ResumeQueue(val context: CoroutineContext, size: Int) {
    val values = arrayOfNulls<Any>(size)
    val resumers = arrayOfNulls<ContextStateElement<Any?>>(size)
    var count = 0

    /**
     * Each push fills the next slot; more than size pushes overflow the fixed arrays and throw.
     */
    fun push(element: ContextStateElement<*>, value: Any?) {
        val index = count
        values[index] = value
        @Suppress("UNCHECKED_CAST")
        resumers[index] = element as ContextStateElement<Any?>
        count = index + 1
    }

    /**
     * Walks the whole array from the highest index, so every slot must have been pushed first.
     */
    fun resumeAll(context: CoroutineContext) {
        for (i in resumers.indices.reversed()) {
            resumers[i]!!.restoreState(context, values[i])
        }
    }
}
