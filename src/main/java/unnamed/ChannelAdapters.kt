/*
 * Wraps value holders in flow adapters, passing null as the second argument.
 */
package unnamed

fun <T> toStateAdapter(value: ValueWriter<T>): SuspendFlowSource<T> {
    return StateAdapter(value, null)
}

fun <T> toFlowAdapter(value: MutableValue<T>): ValueFlow<T> {
    return FlowAdapter(value, null)
}
