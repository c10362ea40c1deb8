/*
 * Provides a process-wide event bus keyed by string, with one shared EventBus per key created on
 * first request under the object's lock. postMain emits into the bus's shared flow from a
 * main-thread scope. register collects that flow in the owner's lifecycle scope through
 * ActionCollector, and removes the bus from the map on destroy if nothing is subscribed.
 */
package com.rensania.flowbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow as ValueWriter
import kotlinx.coroutines.flow.SharedFlow as SuspendFlowSource
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object FlowBus {
    private val eventBuses = mutableMapOf<String, EventBus<*>>()
    private val stickEventBuses = mutableMapOf<String, StickEventBus<*>>()
    private val scope = MainScope()

    @Synchronized
    fun <T> getEventBus(key: String): EventBus<T> {
        var eventBus = eventBuses[key] as? EventBus<T>
        if (eventBus == null) {
            eventBus = EventBus(key)
            eventBuses[key] = eventBus
        }
        return eventBus
    }

    open class EventBus<T> @PublishedApi internal constructor(val key: String) :
        LifecycleObserver {
        private val lazyFlow = lazy { createFlow() }
        private val sharedFlow get() = lazyFlow.value

        open fun createFlow(): ValueWriter<T> {
            // No replay and five buffered slots, so a sixth pending value makes emit suspend until
            // collectors catch up.
            return ValueWriter<T>(0, 5, BufferOverflow.SUSPEND)
        }

        /**
         * Reading sharedFlow here forces the lazy flow during construction, so a createFlow
         * override runs before the subclass's own fields are set.
         */
        val flow: SuspendFlowSource<T> = sharedFlow.asSharedFlow()

        fun register(lifecycleOwner: LifecycleOwner, action: (T) -> Unit) {
            // Drop the bus once its owner is destroyed and nobody is subscribed anymore
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (
                    event == Lifecycle.Event.ON_DESTROY &&
                    sharedFlow.subscriptionCount.value <= 0
                ) {
                    synchronized(FlowBus) { eventBuses.remove(key) }
                }
            })
            lifecycleOwner.lifecycleScope.launch {
                flow.collect(ActionCollector(action))
            }
        }

        fun postMain(value: T) {
            // The emit runs in a launched coroutine, so postMain returns at once even when the
            // buffer is full.
            scope.launch {
                sharedFlow.emit(value)
            }
        }
    }

    class StickEventBus<T> protected constructor() : EventBus<T>("") {
        override fun createFlow(): ValueWriter<T> {
            // Replays the latest value to new collectors and drops the oldest value instead of
            // suspending.
            return ValueWriter<T>(
                1,
                1,
                BufferOverflow.DROP_OLDEST
            )
        }
    }

    class EventWrapper<T> {
        var key: String? = null
        var value: T? = null
    }

}
