package com.rensania.flowbus

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each collected value to [collector]; exceptions thrown by it are printed and swallowed.
 */
class ActionCollector<T>(val collector: (T) -> Unit) : FlowCollector<T> {
    /**
     * Catching here keeps one failing action from ending the collection and later deliveries.
     */
    override suspend fun emit(value: T) {
        try {
            collector(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
