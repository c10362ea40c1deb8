/*
 * Contract for receiving Epoxy models one at a time through add.
 */
package unnamed

import com.airbnb.epoxy.EpoxyModel

interface ModelCollector {
    fun add(model: EpoxyModel<*>)
}
