/*
 * Shows a popup menu for one history item at a touch point, with save and delete actions. The
 * constructor inflates the menu, hides save for some states and wires both buttons; showAsTouch
 * clears the item's red point in the database and then shows the popup. Save writes the image to
 * the gallery: subscribers get the full image straight away, while other users pick standard (a
 * scaled bitmap) or full HD, which needs a subscription. Delete asks for confirmation, removes a
 * local file if there is one, then the database row. All work runs in coroutines on the context,
 * which is cast to LifecycleOwner.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils as gson
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.base.component.BaseActivity
import com.rensania.flowbus.FlowBus
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkMorePop(val context: Context,private val anchorView: View?, val item: HistoryData) {
    /**
     * One popup is built per instance and reused; dismissPopup checks isShowing before closing it.
     */
    private val popupWindow: PopupWindow = PopupWindow(context)

    init {
        val view = View.inflate(context, R.layout.view_pop_work_more, null)
        val save = view.findViewById<View>(R.id.save_photo)!!
        val delete = view.findViewById<View>(R.id.delete)!!
        // Save is hidden when state is 0, 1 or 3 and shown for every other state; delete is always
        // shown.
        if (item.state == 1 || item.state == 0 || item.state == 3) {
            save.visibility = View.GONE
        }
        save.setOnClickListener { onSaveClick(it) }
        // These margins replace whatever layout params the delete view had in the inflated layout.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.apply {
            topMargin = 12.dp
            bottomMargin = 16.dp
            marginStart = 16.dp
            marginEnd = 16.dp
        }
        delete.layoutParams = params
        delete.setOnClickListener { onDeleteClick(it) }
        popupWindow.contentView = view
        // Focusable with outside touch enabled, so a tap outside the popup closes it; the
        // background drawable is set alongside these flags.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.transparent_bg, null))
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 保存
     */
    private fun onSaveClick(v: View) {
        if (context is BaseActivityVBind<*>) {
            val detail = gson.fromJson(item.detail, Detail::class.java)
            val engName =
                detail?.title?.translate?.en

            val normalizedName = AppUtils.toSlug(engName)
            val vipTag = if (detail.isVipTemp()) "Y" else "N"

            // Builds the analytics template tag from type id, VIP flag and slug, e.g. typeId 12, a
            // VIP template and slug "beach" give "12_Y_beach".
            val templateId = "${item.typeId}_${vipTag}_${normalizedName}"
            (context as LifecycleOwner).lifecycleScope.launch(CoroutineScopes.main) {
                val tenBundle = Bundle().apply {
                    putString("Source", "MyPortrait_Page")
                }
                Event.event(context, "MyPortrait_SaveClk", tenBundle)
                // VIP用户，直接保存高清图
                var result: File? = null
                // Subscribed users skip the quality dialog and save the image from its path at
                // full quality.
                if ((context as BaseActivityVBind<*>).isSub()) {
                    result = ImageGallerySaver.saveImageFromPath(item.imageUrl, item.oldImage, context.getString(R.string.app_name))
                    withContext(CoroutineScopes.scope) {
                        // A null result or a file that does not exist counts as failure and shows
                        // the album-access toast.
                        if (result != null && result.exists()) {
                            (context as BaseActivityVBind<*>).showToast(R.string.save_succeed)
                            val hdBundle = Bundle().apply {
                                putString("Source", "MyPortrait_Page_HD")
                                putString("Template", templateId)
                            }
                            Event.event(context, "MyPortrait_Save", hdBundle)
                        } else {
                            (context as BaseActivityVBind<*>).showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                        }
                        dismissPopup()
                    }
                } else {
                    // 非VIP用户，弹窗选择保存质量
                    DialogHelper.showOperatePrompt(
                        context as FragmentActivity,
                        R.string.select_the_quality_of_the_image_you_want_to_save,
                        R.string.standard,
                        R.string.full_hd,
                    ) { btn1, btn2, _, dismiss ->
                        // 设置图标
                        AppUtils.setCompoundIcons(btn1, context, R.drawable.svg_photo_icon)
                        // The standard button gets one icon and the HD button gets two, each with
                        // 4dp padding.
                        AppUtils.setIconPadding(btn1, 4.dp)
                        AppUtils.setCompoundIcons(btn2, context, R.drawable.svg_hd_icon, R.drawable.svg_vip_icon)
                        AppUtils.setIconPadding(btn2, 4.dp)
                        (btn1.parent as View).setOnClickListener { it1 ->
                            (context as LifecycleOwner).lifecycleScope.launch(CoroutineScopes.main) {
                                // Standard quality loads a scaled bitmap and needs imageUrl to be
                                // non-null here, or the call throws.
                                val bitmap = BitmapUtils2.loadScaledBitmap(item.imageUrl!!)
                                // If the bitmap fails to load, result stays null and the failure
                                // toast below is shown.
                                val result = bitmap?.let { ImageGallerySaver.saveBitmapToGallery(it, item.oldImage, context.getString(R.string.app_name)) }
                                withContext(CoroutineScopes.scope) {
                                    if (result != null && result.exists()) {
                                        (context as BaseActivityVBind<*>).showToast(R.string.save_succeed)
                                        val sdBundle = Bundle().apply {
                                            putString("Source", "MyPortrait_Page_SD")
                                            putString("Template", templateId)
                                        }
                                        Event.event(context, "MyPortrait_Save", sdBundle)
                                    } else {
                                        (context as BaseActivityVBind<*>).showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                                    }
                                    // The dialog closes only after the save finishes, both on
                                    // success and on failure.
                                    dismiss()
                                }
                            }
                        }
                        (btn2.parent as View).setOnClickListener {
                            (context as LifecycleOwner).lifecycleScope.launch(CoroutineScopes.main) {
                                // The HD choice closes the dialog first, before the subscription
                                // check or the subscribe screen.
                                dismiss()
                                // This check uses ParamUtils rather than the activity's isSub used
                                // above.
                                if (ParamUtils.isSubscribe()) {
                                    val result = ImageGallerySaver.saveImageFromPath(item.imageUrl, item.oldImage, context.getString(R.string.app_name))
                                    withContext(CoroutineScopes.scope) {
                                        if (result != null && result.exists()) {
                                            (context as BaseActivityVBind<*>).showToast(R.string.save_succeed)
                                            val hdBundle = Bundle().apply {
                                                putString("Source", "MyPortrait_Page_HD")
                                                putString("Template", templateId)
                                            }
                                            Event.event(context, "MyPortrait_Save", hdBundle)
                                        } else {
                                            (context as BaseActivityVBind<*>).showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                                        }
                                        dismiss()
                                    }
                                } else {
                                    val subscribeLauncher = (context as BaseActivityVBind<*>).subscribeLauncher
                                    // The subtitle is set before start so the subscribe flow can
                                    // read it.
                                    AppSettings.materialHolder.subtitle = "SaveHD_My"
                                    // The Boolean from start decides whether to save: false ends
                                    // the flow with no save and no toast.
                                    val enter = subscribeLauncher.start()
                                    if (enter) {
                                        val result = ImageGallerySaver.saveImageFromPath(item.imageUrl, item.oldImage, context.getString(R.string.app_name))
                                        withContext(CoroutineScopes.scope) {
                                            if (result != null && result.exists()) {
                                                (context as BaseActivityVBind<*>).showToast(R.string.save_succeed)
                                                val hdBundle = Bundle().apply {
                                                    putString("Source", "MyPortrait_Page_HD")
                                                    putString("Template", templateId)
                                                }
                                                Event.event(context, "MyPortrait_Save", hdBundle)
                                            } else {
                                                (context as BaseActivityVBind<*>).showToast(R.string.no_access_to_the_album_the_photo_save_failed)
                                            }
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
        dismissPopup()
    }

    private fun onDeleteClick(v: View) {
        // Outside a BaseActivity nothing happens and the popup stays open.
        if (context is BaseActivity) {
            DialogHelper.showOperatePrompt(context as FragmentActivity, R.string.are_you_sure_to_delete_this_photo, R.string.delete, R.string.cancel, false,false) { btn1, btn2, _, dismiss ->
                (btn1.parent as View).setOnClickListener {
                    (context as LifecycleOwner).lifecycleScope.launch(CoroutineScopes.main) {
                        val result: Int
                        val dao = DataBase.getInstance(context).getHistoryDao()

                        // Paths that begin with the package name, ignoring case, are treated as
                        // local files that must be removed from disk too.
                        if (item.imageUrl != null && item.imageUrl!!.startsWith(context.packageName, true)) {
                            // The row is removed only if the file was deleted; otherwise a retry
                            // toast is shown and result is set to -1.
                            result = if (deleteFile(item.imageUrl!!)) {
                                dao.deleteHistory(item)
                            } else {
                                context.showToastMessage(context.getString(R.string.try_again))
                                -1
                            }
                        } else {
                            // Other paths lose only their database row.
                            result = dao.deleteHistory(item)
                        }
                        // Only -1 means failure; any other count from deleteHistory, 0 included,
                        // posts the list update and the delete event.
                        if (result != -1) {
                            FlowBus.getEventBus<Boolean>("BUS_WORK_UPDATE").postMain(true)
                            Event.event(context, "MyPortrait_Delete", "")
                        }
                        // The dialog closes whether or not the delete worked.
                        dismiss()
                    }
                }
                (btn2.parent as View).setOnClickListener { dismiss() }
            }
            // The popup closes as soon as the confirmation dialog is shown.
            dismissPopup()
        }
    }

    /**
     * Shows the popup near the given touch point; x and y are passed to showAtLocation as offsets
     * from the top-left.
     */
    fun showAsTouch(x: Int, y: Int) {
        if (context is FragmentActivity) {
            // 点开后取消小红点
            (context as LifecycleOwner).lifecycleScope.launch(CoroutineScopes.default) {
                // Only items with redPoint 0 and state other than 3 are updated. A copy with
                // redPoint 1 is written and the held item keeps 0, so each later showAsTouch on
                // this instance writes it again.
                if (item.redPoint == 0&& item.state != 3) {
                    item.copy().apply { redPoint = 1 }.let { newItem ->
                        val dataBase = DataBase.getInstance(context)
                        dataBase.getHistoryDao().updateHistory(newItem)
                        // Posting true on BUS_WORK_UPDATE is the same signal delete uses to make
                        // listeners refresh.
                        FlowBus.getEventBus<Boolean>("BUS_WORK_UPDATE").postMain(true)
                    }
                }
            }
        }
        // The popup is shown 100 pixels left of the touch, e.g. a touch at (300, 500) puts its
        // top-left corner at (200, 500). This runs for every context type.
        popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.LEFT, x - 100, y)
    }

    /**
     * 删除
     */
    private fun deleteFile(path: String) = File(path).let { file ->
        file.exists() && file.isFile && file.delete()
    }

    /**
     * It can be called more than once, because a popup that is already hidden is left alone.
     */
    fun dismissPopup() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
