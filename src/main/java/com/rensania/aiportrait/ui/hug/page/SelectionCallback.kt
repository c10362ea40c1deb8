/*
 * Handles a tap on one list item. It makes that item the selection by writing its index, preview
 * URL, video URL and Detail into the shared states, then sets the credit cost and logs analytics
 * according to the Detail's funType. There is no once-only guard, unlike the image-load callback,
 * so every tap republishes and logs again. Instances serve as a () -> Unit click handler, and
 * invoke only forwards to select.
 */
package com.rensania.aiportrait.ui.hug.page

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableIntState
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.Event as AnalyticsTracker
import unnamed.AppUtils
import unnamed.ItemCallbacks

internal class SelectionCallback(
    private val selectedIndex: MutableIntState,
    private val index: Int,
    private val callbacks: ItemCallbacks,
    private val detail: Detail,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        select()
    }

    private fun select() {
        // Both the local selectedIndex and callbacks.selectedIndexState receive index, which keeps
        // the two selection records in step.
        selectedIndex.intValue = index
        callbacks.previewUrlState.value = detail.previewUrl
        // 视频url
        callbacks.videoUrlState.value = detail.videoUrl
        // 选中的Detail
        callbacks.selectedDetailState.value = detail
        callbacks.selectedIndexState.value = index
        // This reads back the state assigned just above, so the slug comes from this detail's
        // English title. Any null along the safe-call chain passes null to toSlug.
        val templateName =
            AppUtils.toSlug(callbacks.selectedDetailState.value?.title?.translate?.en)
        // A funType outside 7, 15, 12, 13, 16, 17 and 19 logs nothing. ConsumeCreditState then
        // keeps the previous item's cost, although the selection states above are already updated.
        when (detail.funType) {
            // 舞蹈
            7 -> {
                val bundle = Bundle()
                // Kind AI_Lab gives AI_Lab_KindEmpty_Y_<slug>, and any other kind gives
                // <kind>_<styleName>_Y_<slug>. Entrance always equals kind.
                var templateValue =
                    if (callbacks.kind == "AI_Lab") "${callbacks.kind}_KindEmpty_Y_$templateName" else "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                var entranceValue =
                    if (callbacks.kind == "AI_Lab") "AI_Lab" else callbacks.kind
                if (callbacks.kind == "AI_Video") {
                    templateValue = "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                    entranceValue = "AI_Video"
                }
                bundle.putString("Template", templateValue)
                bundle.putString("Entrance", entranceValue)
                // Here the credit cost is set before both events are logged. In the hug branch it
                // is set after its single event.
                DataHelper.PointsCache.getVideoDanceConsumeCredit().also { callbacks.consumeCreditState.value = it }
                AnalyticsTracker.event(context, "AIDance_SelectTem", bundle)
                AnalyticsTracker.event(context, "AIVideo_SelectTem", bundle)
            }

            // 视频风格
            15 -> {
                val bundle = Bundle()
                var templateValue =
                    if (callbacks.kind == "AI_Lab") "${callbacks.kind}_KindEmpty_Y_$templateName" else "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                var entranceValue =
                    if (callbacks.kind == "AI_Lab") "AI_Lab" else callbacks.kind
                if (callbacks.kind == "AI_Video") {
                    templateValue = "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                    entranceValue = "AI_Video"
                }
                bundle.putString("Template", templateValue)
                bundle.putString("Entrance", entranceValue)
                DataHelper.PointsCache.getVideoStyleConsumeCredit().also { callbacks.consumeCreditState.value = it }
                AnalyticsTracker.event(context, "AIVideoStyle_SelectTem", bundle)
                AnalyticsTracker.event(context, "AIVideo_SelectTem", bundle)
            }

            // 拥抱等
            12, 13, 16, 17, 19 -> {
                // FunTypes 12, 13, 16, 17 and 19 share this branch and log only AIHug_SelectTem.
                val bundle = Bundle()
                var templateValue =
                    if (callbacks.kind == "AI_Lab") "${callbacks.kind}_KindEmpty_Y_$templateName" else "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                var entranceValue =
                    if (callbacks.kind == "AI_Lab") "AI_Lab" else callbacks.kind
                if (callbacks.kind == "AI_Video") {
                    templateValue = "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                    entranceValue = "AI_Video"
                }
                bundle.putString("Template", templateValue)
                bundle.putString("Entrance", entranceValue)
                AnalyticsTracker.event(context, "AIHug_SelectTem", bundle)
                DataHelper.PointsCache.getHugVideoConsumeCredit().also { callbacks.consumeCreditState.value = it }
            }

            else -> {}
        }
    }
}
