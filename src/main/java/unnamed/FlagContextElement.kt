/*
 * Coroutine context element holding a mutable boolean flag, looked up by its companion Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class FlagContextElement : BaseContextElement(Key) {
    var enabled: Boolean = false

    companion object Key : CoroutineContext.Key<FlagContextElement>
}
