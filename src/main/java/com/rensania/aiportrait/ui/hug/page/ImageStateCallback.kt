/*
 * Reacts to Coil image-load states for one list item. When the image of the item that was selected
 * at construction loads, it does four things: it publishes that item's video URL, preview URL and
 * Detail into the shared ItemCallbacks states, sets the credit cost for its funType, and logs
 * selection analytics. The shared hasTracked flag keeps this to once until something else clears
 * it. A load error clears the shared isLoading flag. Instances serve as a
 * (AsyncImagePainter.State) -> Unit, so invoke only forwards to onImageState.
 */
package com.rensania.aiportrait.ui.hug.page

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import coil.compose.AsyncImagePainter
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.Event as AnalyticsTracker
import unnamed.AppUtils
import unnamed.ItemCallbacks

/**
 * selectedIndex is a plain Int captured when the callback is built, so a later selection change
 * does not reach an existing instance.
 */
internal class ImageStateCallback(
    private val itemIndex: Int,
    private val selectedIndex: Int,
    private val hasTracked: MutableState<Boolean>,
    private val detail: Detail,
    private val context: Context,
    private val callbacks: ItemCallbacks,
    private val selectionList: SnapshotStateList<Detail>,
    private val isLoading: MutableState<Boolean>
) : (AsyncImagePainter.State) -> Unit {
    override fun invoke(state: AsyncImagePainter.State) {
        onImageState(state)
    }

    private fun onImageState(state: AsyncImagePainter.State) {
        // Empty and Loading are ignored. Error only clears isLoading and leaves the published URLs
        // and Detail as they were.
        when (state) {
            is AsyncImagePainter.State.Empty -> {
            }

            is AsyncImagePainter.State.Loading -> {
                //loading...
            }

            is AsyncImagePainter.State.Success -> {
                // 只在选中的item上添加一次跟踪事件
                if (itemIndex == selectedIndex && !hasTracked.value) {
                    // Set first, so any later Success on this or another callback sharing the same
                    // flag skips this whole block, including the state publishing below.
                    hasTracked.value = true
                    val templateName =
                        AppUtils.toSlug(detail.title.translate.getTransByLanguage())
                    when (detail.funType) {
                        // 舞蹈
                        7 -> {
                            val bundle = Bundle()
                            // Kind "AI_Lab" gives AI_Lab_KindEmpty_Y_<slug>, and any other kind
                            // gives <kind>_<styleName>_Y_<slug>.
                            var templateValue =
                                if (callbacks.kind == "AI_Lab") "${callbacks.kind}_KindEmpty_Y_$templateName" else "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                            var entranceValue =
                                if (callbacks.kind == "AI_Lab") "AI_Lab" else callbacks.kind
                            // Entrance ends up equal to callbacks.kind for every kind. For
                            // example, kind AI_Video gives Entrance AI_Video and Template
                            // AI_Video_<styleName>_Y_<slug>.
                            if (callbacks.kind == "AI_Video") {
                                templateValue =
                                    "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                                entranceValue = "AI_Video"
                            }
                            bundle.putString("Template", templateValue)
                            bundle.putString("Entrance", entranceValue)
                            AnalyticsTracker.event(context, "AIDance_SelectTem", bundle)
                            AnalyticsTracker.event(context, "AIVideo_SelectTem", bundle)
                            // The cost comes from DataHelper.PointsCache. A funType outside 7, 15,
                            // 12, 13, 16, 17 and 19 leaves consumeCreditState unchanged.
                            DataHelper.PointsCache.getVideoDanceConsumeCredit().also {
                                callbacks.consumeCreditState.value = it
                            }
                        }

                        // 视频风格
                        15 -> {
                            // Template and Entrance are built exactly as in the funType 7 branch.
                            // Only the first event name and the credit source differ.
                            val bundle = Bundle()
                            var templateValue =
                                if (callbacks.kind == "AI_Lab") "${callbacks.kind}_KindEmpty_Y_$templateName" else "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                            var entranceValue =
                                if (callbacks.kind == "AI_Lab") "AI_Lab" else callbacks.kind
                            if (callbacks.kind == "AI_Video") {
                                templateValue =
                                    "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                                entranceValue = "AI_Video"
                            }
                            bundle.putString("Template", templateValue)
                            bundle.putString("Entrance", entranceValue)
                            AnalyticsTracker.event(context, "AIVideoStyle_SelectTem", bundle)
                            AnalyticsTracker.event(context, "AIVideo_SelectTem", bundle)
                            DataHelper.PointsCache.getVideoStyleConsumeCredit().also {
                                callbacks.consumeCreditState.value = it
                            }
                        }

                        // 拥抱等
                        12, 13, 16, 17, 19 -> {
                            // FunTypes 12, 13, 16, 17 and 19 share this branch and log one event,
                            // whereas 7 and 15 also log AIVideo_SelectTem.
                            val bundle = Bundle()
                            var templateValue =
                                if (callbacks.kind == "AI_Lab") "${callbacks.kind}_KindEmpty_Y_$templateName" else "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                            var entranceValue =
                                if (callbacks.kind == "AI_Lab") "AI_Lab" else callbacks.kind
                            if (callbacks.kind == "AI_Video") {
                                templateValue =
                                    "${callbacks.kind}_${callbacks.styleName}_Y_$templateName"
                                entranceValue = "AI_Video"
                            }
                            bundle.putString("Template", templateValue)
                            bundle.putString("Entrance", entranceValue)
                            AnalyticsTracker.event(context, "AIHug_SelectTem", bundle)
                            DataHelper.PointsCache.getHugVideoConsumeCredit().also {
                                callbacks.consumeCreditState.value = it
                            }
                        }

                        else -> {}
                    }
                    // 视频url
                    callbacks.videoUrlState.value = selectionList[itemIndex].videoUrl
                    // These reads index selectionList directly, so itemIndex must be in bounds
                    // when the image succeeds. What gets published is the list's current element
                    // at itemIndex, not the detail passed in.
                    callbacks.previewUrlState.value = selectionList[itemIndex].previewUrl
                    // 选中的Detail
                    callbacks.selectedDetailState.value = selectionList[itemIndex]
                }
            }

            is AsyncImagePainter.State.Error -> {
                // Error
                isLoading.value = false
            }
        }
    }
}
