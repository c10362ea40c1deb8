/*
 * Default attach wraps any given BaseQuickAdapter in a new AdapterHolder.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter

interface AdapterAttachHelper {
    fun attach(baseQuickAdapter: BaseQuickAdapter<*, *>): AdapterHolder {
        return AdapterHolder(baseQuickAdapter)
    }
}
