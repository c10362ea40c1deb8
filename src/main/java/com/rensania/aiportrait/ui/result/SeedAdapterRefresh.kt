/*
 * Redraws every seed adapter row that seedList covers; an empty list notifies nothing.
 */
package com.rensania.aiportrait.ui.result

fun refreshSeedAdapter(fragment: SaveAIGCFragment) {
    fragment.seedAdapter.notifyItemRangeChanged(0, fragment.seedList.size)
}
