/*
 * Computes a value on first access and caches it, and serialization writes an already-initialized
 * holder in its place.
 */
package unnamed

import java.io.Serializable

class LazyValue<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var _value: Any? = UninitializedMarker

    /**
     * Reading value here forces initialization, so the initializer lambda is never serialized.
     */
    private fun writeReplace(): Any = InitializedLazyValue(value)

    override val value: T
        get() {
            if (_value === UninitializedMarker) {
                _value = initializer!!()
                // Dropping the initializer frees whatever it captured.
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UninitializedMarker

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
