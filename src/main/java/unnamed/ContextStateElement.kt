package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * The value saveState returns is meant to be passed back to restoreState.
 */
internal interface ContextStateElement<S> : CoroutineContext.Element {
    /**
     * 恢复给定上下文中的状态.
     * @see saveState(context)
     */
    fun restoreState(context: CoroutineContext, state: S)

    /**
     * 保存当前给定上下文中的状态
     * @see restoreState(context, state)
     */
    fun saveState(context: CoroutineContext): S
}
