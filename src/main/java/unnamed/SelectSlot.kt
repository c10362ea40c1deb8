/*
 * Tracks one collector's index in a CollectorSource, where -1 marks a free slot. trySelect claims
 * the slot by taking a new index from the source. completeSelect resets the slot and hands the old
 * index back, returning whatever continuations the source gives.
 */
package unnamed

import kotlin.Unit

class SelectSlot : AbstractSlot<CollectorSource<*>>() {
    @JvmField
    var index = -1L
    @JvmField
    var continuation: Resumable<in Unit>? = null

    override fun trySelect(clauseObject: CollectorSource<*>): Boolean {
        if (index >= 0) return false
        index = clauseObject.newCollectorIndex()
        return true
    }

    override fun completeSelect(clauseObject: CollectorSource<*>): Array<Resumable<Unit>> {
        // should have index set from trySelect
        if (DebugFlags.assertionsEnabled() && !(index >= 0)) throw AssertionError()
        val curIndex = index
        this.index = -1L
        continuation = null
        return clauseObject.updateCollectorIndex(curIndex)
    }
}
