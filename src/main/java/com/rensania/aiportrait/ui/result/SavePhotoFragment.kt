/*
 * Shows a stored portrait from the host activity's intent and saves it to the gallery when the
 * save button is tapped. The tap handler turns the stored template detail into a template key and
 * logs a click event. It then saves the full image at once when isSub() is true, or else opens a
 * quality prompt whose buttons QualityOptionsBinder wires up. Every save runs on the fragment's
 * lifecycleScope: file work on the IO dispatcher, then toasts, analytics and dismissing the prompt
 * on Main.
 */
package com.rensania.aiportrait.ui.result

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.databinding.FragmentSavePhotoBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.viewmodel.result.SaveActivityViewModel
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppSettings
import com.blankj.utilcode.util.GsonUtils
import unnamed.AppUtils
import unnamed.BitmapUtils2
import unnamed.Event as EventTracker
import unnamed.ImageGallerySaver
import com.blankj.utilcode.util.ClickUtils

class SavePhotoFragment : BaseFragmentVBind<FragmentSavePhotoBinding>() {

    /**
     * Read lazily on first use, so the host intent must carry a "HISTORY_ITEM" extra by then; if
     * it is absent, the non-null cast throws on that first read.
     */
    private val historyItem by lazy { activity?.intent?.getParcelableExtra<HistoryData>("HISTORY_ITEM") as HistoryData }
    /**
     * Scoped to the activity, so the loading flag set here is the same instance the activity and
     * its other fragments get from ViewModelProvider; the value is null if the fragment has no
     * activity when first read.
     */
    private val viewModel by lazy { activity?.let { ViewModelProvider(it)[SaveActivityViewModel::class.java] } }

    /**
     * The preview is loaded before the click handler is attached; both read historyItem, so the
     * intent extra is needed as soon as the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPhotoPreview()
        setupSaveClick()
    }

    /**
     * Glide.with(this) ties the request to the fragment's lifecycle, so the load is dropped if the
     * fragment's view goes away.
     */
    private fun loadPhotoPreview() {
        Glide.with(this)
            .load(historyItem.imageUrl)
            .into(binding.photoPage) // View
    }

    private fun setupSaveClick() {
        // If no host activity is returned, no click listener is installed and the save button does
        // nothing.
        val activity = getHostActivity() ?: return
        // Single debouncing ignores repeat taps on this view within the debounce window, so one
        // tap starts one save.
        ClickUtils.applySingleDebouncing(binding.savePhoto) {
            viewModel?.loadingState?.value = true

            lifecycleScope.launch(Dispatchers.IO) {
                // Gson returns null for a null detail string, and the safe calls below accept
                // that, leaving the title slug built from null.
                val detail = GsonUtils.getGson().fromJson(historyItem.detail, Detail::class.java)
                val slug = AppUtils.toSlug(detail?.title?.translate?.en)
                val isVip = if (detail?.isVipTemp() == true) "Y" else "N"
                // The ${"_"} is needed because "$isVip_" would be read as a variable named isVip_;
                // for example, typeId 7, a VIP template and slug s give "7_Y_s".
                val templateKey = "${historyItem.typeId}_$isVip${"_"}$slug"

                val bundle = Bundle().apply { putString("Source", "Details_Page") }
                // This click event is logged before any save, whatever the outcome or chosen
                // quality.
                EventTracker.event(activity, "MyPortrait_SaveClk", bundle)

                // A subscriber gets the full image saved straight away, logged as HD. Only others
                // get the standard-or-HD choice.
                if (isSub()) {
                    // Runs on the IO dispatcher; the result is only judged on Main, where a null
                    // or missing file counts as failure.
                    val file = ImageGallerySaver.saveImageFromPath(
                        historyItem.imageUrl,
                        historyItem.oldImage,
                        getString(R.string.app_name)
                    )

                    withContext(Dispatchers.Main) {
                        if (file != null && file.exists()) {
                            showToast(R.string.save_succeed)
                            val hdBundle = Bundle().apply {
                                putString("Source", "Details_Page_HD")
                                putString("Template", templateKey)
                            }
                            EventTracker.event(
                                activity,
                                "MyPortrait_Save",
                                hdBundle
                            )
                        } else {
                            showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                        }
                    }
                } else {
                    // Dialogs must be built on the main thread, so the prompt is shown after
                    // switching from IO.
                    withContext(Dispatchers.Main) {
                        // Let the user pick between standard and HD quality
                        DialogHelper.showOperatePrompt(
                            activity = activity,
                            descriptionRes = R.string.select_the_quality_of_the_image_you_want_to_save,
                            textOneRes = R.string.standard,
                            btnTwoTextRes = R.string.full_hd,
                            block = QualityOptionsBinder(
                                activity = activity,
                                fragment = this@SavePhotoFragment,
                                templateKey = templateKey
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Implements the four-argument function type passed as the prompt's block: invoke receives the
     * two button text views, a checkbox and a dismiss callback, and turns them into the standard
     * and HD options.
     */
    class QualityOptionsBinder(
        private val activity: FragmentActivity,
        private val fragment: SavePhotoFragment,
        private val templateKey: String
    ) : (AppCompatTextView, AppCompatTextView, CheckBox, () -> Unit) -> Unit {

        override fun invoke(
            btnOneTv: AppCompatTextView,
            btnTwoTv: AppCompatTextView,
            checkboxRoot: CheckBox,
            dismiss: () -> Unit
        ) {
            // The value 4 is a dp amount, converted to pixels and used as icon padding for both
            // buttons.
            val iconColor = 4
            AppUtils.setCompoundIcons(btnOneTv, activity, R.drawable.svg_photo_icon)
            AppUtils.setIconPadding(btnOneTv, AppUtils.dp2px(iconColor))
            // The HD button gets a start icon plus an end icon, marking it apart from the standard
            // option.
            AppUtils.setCompoundIcons(
                btnTwoTv,
                activity,
                R.drawable.svg_hd_icon,
                end = R.drawable.svg_vip_icon
            )
            AppUtils.setIconPadding(btnTwoTv, AppUtils.dp2px(iconColor))

            (btnOneTv.parent as View).setOnClickListener {
                onStandardClick(activity, fragment, templateKey, dismiss)
            }

            (btnTwoTv.parent as View).setOnClickListener {
                onHdClick(activity, fragment, templateKey, dismiss)
            }
        }

        companion object {
            /**
             * Saves a scaled-down bitmap instead of the original file, logs it as SD with the
             * template key, and closes the prompt only after the outcome is shown.
             */
            private fun onStandardClick(
                activity: FragmentActivity,
                fragment: SavePhotoFragment,
                templateKey: String,
                dismiss: () -> Unit
            ) {
                // run makes the fragment the receiver, so its private historyItem, lifecycleScope,
                // getString and showToast are reachable from this companion.
                fragment.run {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Standard
                        val file = BitmapUtils2.loadScaledBitmap(historyItem.imageUrl!!)?.let {
                            ImageGallerySaver.saveBitmapToGallery(
                                it,
                                historyItem.oldImage,
                                getString(R.string.app_name)
                            )
                        }

                        withContext(Dispatchers.Main) {
                            if (file != null && file.exists()) {
                                showToast(R.string.save_succeed)
                                val sdBundle = Bundle().apply {
                                    putString("Source", "Details_Page_SD")
                                    putString("Template", templateKey)
                                }
                                EventTracker.event(
                                    activity,
                                    "MyPortrait_Save",
                                    sdBundle
                                )
                            } else {
                                showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                            }
                            // Dismissed on Main after the toast, whether the save worked or not.
                            dismiss()
                        }
                    }
                }
            }

            /**
             * Saves the full image after rechecking isSub(), or, for other users, first starts the
             * subscribe launcher and saves only if it reports success.
             */
            private fun onHdClick(
                activity: FragmentActivity,
                fragment: SavePhotoFragment,
                templateKey: String,
                dismiss: () -> Unit
            ) {
                fragment.run {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The prompt is dismissed before any work here, so it is already gone if
                        // the launcher path returns early.
                        dismiss()

                        // Rechecked at tap time rather than reusing the earlier result, since the
                        // user's state can change while the prompt is open.
                        if (isSub()) {
                            val file = ImageGallerySaver.saveImageFromPath(
                                historyItem.imageUrl,
                                historyItem.oldImage,
                                getString(R.string.app_name)
                            )

                            withContext(Dispatchers.Main) {
                                if (file != null && file.exists()) {
                                    showToast(R.string.save_succeed)
                                    val hdBundle = Bundle().apply {
                                        putString("Source", "Details_Page_HD")
                                        putString("Template", templateKey)
                                    }
                                    EventTracker.event(
                                        activity,
                                        "MyPortrait_Save",
                                        hdBundle
                                    )
                                } else {
                                    showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                                }
                                dismiss()
                            }
                        } else {
                            // With no launcher available, the coroutine ends here without saving
                            // or showing a toast.
                            val launcher = getSubscribeLauncher() ?: return@launch

                            // Set just before start so the subscribe flow launched next can read
                            // this source tag.
                            AppSettings.materialHolder.subtitle = "SaveHD_De"

                            // Only a true result leads to the HD save; on false, nothing more
                            // happens and no toast is shown.
                            if (launcher.start()) {
                                val file = ImageGallerySaver.saveImageFromPath(
                                    historyItem.imageUrl,
                                    historyItem.oldImage,
                                    getString(R.string.app_name)
                                )

                                withContext(Dispatchers.Main) {
                                    if (file != null && file.exists()) {
                                        showToast(R.string.save_succeed)
                                        val hdBundle = Bundle().apply {
                                            putString("Source", "Details_Page_HD")
                                            putString("Template", templateKey)
                                        }
                                        EventTracker.event(
                                            activity,
                                            "MyPortrait_Save",
                                            hdBundle
                                        )
                                    } else {
                                        showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                                    }
                                    // Called again after the toast; the prompt was already
                                    // dismissed at the start of this handler.
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
