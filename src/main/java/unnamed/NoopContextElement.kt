package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A context element that is its own key, so a context holds at most one instance.
 */
object NoopContextElement : CoroutineContext.Element, CoroutineContext.Key<NoopContextElement> {
    override val key: CoroutineContext.Key<*> get() = this
}
