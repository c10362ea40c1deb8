/*
 * Holds one waiter slot whose _state moves between null (free), an idle marker, a pending marker
 * and a parked CancellableWaiter, changed through an atomic field updater. trySelect claims a free
 * slot by marking it idle, and completeSelect frees it back to null. awaitResult parks the caller
 * unless a signal is already pending. resumeIfWaiting either leaves a pending signal or wakes the
 * parked waiter, and tryComplete consumes a pending signal.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class ResumableState : AbstractSlot<StateSource<*>>() {

    @Volatile
    @JvmField
    var _state: Any? = null

    fun awaitResult(continuation: Resumable<in Unit>): Any? {
        val curCont = CancellableWaiter<Unit>(CoroutineBuilder.intercepted(continuation), 1)
        curCont.initCancellability()
        if (DebugFlags.assertionsEnabled() && _state is CancellableWaiter<*>) throw AssertionError()
        // The swap from idle fails only when the state has moved on, expected to be pending, so
        // the waiter is resumed at once and does not suspend.
        if (!stateUpdater.compareAndSet(this, SlotMarkers.idleMarker(), curCont)) {
            if (DebugFlags.assertionsEnabled() && _state !== SlotMarkers.pendingMarker()) throw AssertionError()
            curCont.resumeWith(Outcome.success(Unit))
        }
        val result = curCont.getResult()
        // the probe gets called only when the call actually suspends
        if (result === CoroutineIntrinsics.suspendedMarker()) {
            SuspendProbes.onSuspended(continuation)
        }
        if (result === CoroutineIntrinsics.suspendedMarker()) {
            return result
        }
        return Unit
    }


    override fun trySelect(ph: StateSource<*>): Boolean {
        if (_state != null) {
            return false
        }
        _state = SlotMarkers.idleMarker()
        return true
    }

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<ResumableState, Any> = AtomicReferenceFieldUpdater.newUpdater(
                ResumableState::class.java, Any::class.java, "_state")
    }

    override fun completeSelect(ph: StateSource<*>): Array<Resumable<Unit>> {
        _state = null
        return ResumeArrays.EMPTY
    }


    fun tryComplete() : Boolean {
        // Whatever was there is replaced by idle; true means a pending signal was consumed.
        val old = stateUpdater.getAndSet(this, SlotMarkers.idleMarker())!!
        if (DebugFlags.assertionsEnabled() && old is CancellableWaiter<*>) throw AssertionError()
        return  old === SlotMarkers.pendingMarker()
    }

    @Suppress("UNCHECKED_CAST")
    fun resumeIfWaiting() {
        while (true) {
            val state = _state

            if (state == null) {
                return
            }

            if (state === SlotMarkers.pendingMarker()) {
                return
            }

            if (state === SlotMarkers.idleMarker()) {
                if (stateUpdater.compareAndSet(this, state, SlotMarkers.pendingMarker())) {
                    return
                } else {
                    continue
                }
            }

            // Any other state is a parked waiter; swapping it back to idle first means only the
            // caller that wins the swap resumes it.
            if (stateUpdater.compareAndSet(this, state, SlotMarkers.idleMarker())) {
            } else {
                continue
            }

            val uCont = state as CancellableWaiter<Unit>
            uCont.resumeWith(Outcome.success(Unit))
            return
        }
    }
}
