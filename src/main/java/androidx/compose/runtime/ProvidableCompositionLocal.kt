package androidx.compose.runtime

/**
 * A [CompositionLocal] whose value can be provided as a plain value, as a default value or as a
 * computed value.
 */
@Stable
abstract class ProvidableCompositionLocal<T>(defaultFactory: () -> T) :
    CompositionLocal<T>(defaultFactory) {

    /**
     * Each subclass decides how a plain value is wrapped; provides returns that wrapping
     * unchanged.
     */
    internal abstract fun defaultProvidedValue(value: T): ProvidedValue<T>

    /** Associate a value with this composition local. */
    infix fun provides(value: T): ProvidedValue<T> = defaultProvidedValue(value)

    /** Associate a value that is only used if this composition local is not already provided. */
    infix fun providesDefault(value: T): ProvidedValue<T> =
        defaultProvidedValue(value).ifNotAlreadyProvided()

    /** Associate a function that computes the value of this composition local. */
    infix fun providesComputed(
        compute: CompositionLocalAccessorScope.() -> T
    ): ProvidedValue<T> = ProvidedValue(this, null, false, null, null, compute, false)

    // Reuses the previous holder if it can carry the new value, otherwise builds a new one.
    override fun updatedStateOf(
        value: ProvidedValue<T>,
        previous: ValueHolder<T>?
    ): ValueHolder<T> {
        // Any branch yielding null falls through to valueHolderOf, so a change of kind or a new
        // compute lambda always gets a fresh holder.
        return when (previous) {
            is DynamicValueHolder ->
                if (value.isDynamic) {
                    // Writing into the existing state keeps the same holder, so readers of that
                    // state are notified instead of the holder being replaced.
                    previous.state.value = value.effectiveValue
                    previous
                } else null
            is StaticValueHolder ->
                if (value.isStatic && value.effectiveValue == previous.value) previous else null
            is ComputedValueHolder ->
                if (value.compute === previous.compute) previous else null
            else -> null
        } ?: valueHolderOf(value)
    }

    private fun valueHolderOf(value: ProvidedValue<T>): ValueHolder<T> =
        when {
            // Dynamic is checked first; without a supplied state, one is created using the given
            // policy or structural equality.
            value.isDynamic ->
                DynamicValueHolder(
                    value.state
                        ?: mutableStateOf(
                            value.value,
                            value.mutationPolicy ?: structuralEqualityPolicy()
                        )
                )
            value.compute != null -> ComputedValueHolder(value.compute)
            // A non-dynamic value that still carries a state is wrapped around that same state
            // object.
            value.state != null -> DynamicValueHolder(value.state)
            else -> StaticValueHolder(value.effectiveValue)
        }
}
