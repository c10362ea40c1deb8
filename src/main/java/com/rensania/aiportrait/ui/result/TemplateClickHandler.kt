/*
 * Routes a template tap from the fragment's list by building a template key, storing it on the
 * shared material holder and logging a click. When the more-adapter already hides VIP marks, it
 * shows a busy tip, starts seed generation in the fragment's lifecycle scope, or hands the
 * template to the upload view model. Otherwise it runs the subscription flow and, on success,
 * flips both adapters into their subscribed state.
 */
package com.rensania.aiportrait.ui.result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.materialApiBean.Detail
import kotlinx.coroutines.launch
import unnamed.AIPollUtils
import unnamed.AiPhotoMapper
import unnamed.AppSettings
import unnamed.AppUtils
import unnamed.Event as EventTracker
import unnamed.TipsPopupHelper

/**
 * Implements the two-argument function type, so an instance can be passed wherever a (Detail, Int)
 * click callback is expected.
 */
class TemplateClickHandler(
    private val activity: FragmentActivity,
    private val fragment: SaveAIGCFragment
) : (Detail, Int) -> Unit {

    override fun invoke(detail: Detail, position: Int) {
        onTemplateClick(detail, position)
    }

    fun onTemplateClick(detail: Detail, position: Int) {
        val title = AppUtils.toSlug(detail.title.translate.en)
        val isVip = if (detail.isVipTemp) "Y" else "N"
        // For example, typeId "7", a VIP template and slug "beach" give "7_Y_beach".
        val template = detail.typeId + "_" + isVip + "_" + title
        val templateBundle = Bundle().apply {
            putString("Template", template)
            putString("Source", "Hot")
        }
        // A copy is stored, so the holder does not share the bundle instance passed to the click
        // event.
        AppSettings.materialHolder.extras = Bundle(templateBundle)
        EventTracker.event(activity, "Portrait_Tem_Clk", templateBundle)
        // The paths shown set isVipHidden to true only after a successful subscription, so this
        // branch generates without asking the user to subscribe.
        if (fragment.moreAdapter.isVipHidden) {
            // Without capacity, only a tip is shown and no generation starts.
            if (!AIPollUtils.hasCapacity()) {
                TipsPopupHelper().withTips(
                    activity,
                    fragment.getString(R.string.we_are_generating_your_portrait_please_wait),
                    xShowPercent = 0.2f
                ).show()
            } else if (detail.seedPathList.isNotEmpty()) {
                fragment.lifecycleScope.launch {
                    fragment.bindPhotoId(AiPhotoMapper.parseId(detail.config))
                    val templateBundle = Bundle().apply {
                        putString("Template", template)
                        putString("item_name", "Template_Y")
                    }
                    EventTracker.event(activity, "Portrait_Savepg_Moretem", templateBundle)
                    // The list was checked as non-empty, but a null first entry would still throw
                    // here.
                    val seedPath = detail.seedPathList[0]!!
                    fragment.generateSeedPath(detail, seedPath, null)
                }
            } else {
                val templateBundle = Bundle().apply {
                    putString("Template", template)
                    putString("item_name", "Template_N")
                }
                EventTracker.event(activity, "Portrait_Savepg_Moretem", templateBundle)
                // Throws if no face detection result has been stored on the fragment yet.
                fragment.uploadViewModel.startLoading(
                    activity,
                    detail,
                    fragment.uploadViewModel,
                    fragment.jobHandle,
                    getSelectIndex = position,
                    detect = fragment.faceDetectResult!!
                )
            }
        } else {
            fragment.lifecycleScope.launch {
                val launcher = fragment.subscribeLauncher ?: return@launch
                // Unlike subscribeSeed, the tags carry a "More_" prefix plus the template key, and
                // the extras set above are kept.
                AppSettings.materialHolder.author = "More_${detail.typeId}_${isVip}_${title}"
                AppSettings.materialHolder.subtitle = "More_${detail.typeId}_${isVip}_${title}"
                val isSuccess = launcher.awaitResult()
                if (!isSuccess) return@launch
                fragment.refreshAdapters(activity)
                fragment.moreAdapter.isVipHidden = true
                fragment.moreAdapter.notifyItemRangeChanged(0, fragment.templateList.size)
                fragment.seedAdapter.showVip = true
                fragment.seedAdapter.notifyItemRangeChanged(0, fragment.seedList.size)
                val templateBundle = Bundle().apply {
                    // This rebuilds the same key as template, for example "7_Y_beach".
                    putString("Template", detail.typeId + "_" + isVip + "_" + title)
                    putString("Source", "Hot")
                }
                EventTracker.event(activity, "Portrait_Tem_Subscribed", templateBundle)
            }
        }
    }
}
