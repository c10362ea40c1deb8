/*
 * Click handler for a main banner item. It logs an analytics event when the item has an English
 * title, then passes the item and the host activity to onBannerClick.
 */
package com.rensania.aiportrait.ui.main.view

import android.content.Context
import android.os.Bundle
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import unnamed.Event as AnalyticsTracker
import unnamed.findActivity
import unnamed.toAnalyticsName

class OnBannerClick(
    private val item: MainBannerMaterialItem,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // A missing title, translation or English text skips only the analytics event; the
        // onBannerClick call below still runs.
        item.title?.translate?.en?.let {
            val bundle = Bundle()
            bundle.putString("Template","B_${it.toAnalyticsName()}")
            AnalyticsTracker.event(context,"AIGC_Photo_BannerClk",bundle)
        }
        onBannerClick(context.findActivity(), item)
    }
}
