/*
 * Builds and shows a short-lived tip popup at the bottom of an activity's content. Settings live
 * in mutable fields that withTips or configure fill in, and show reads them all at once to inflate
 * and style the layout. Because activity is lateinit, it must be set, for example through
 * withTips, before show is called. The popup then closes itself after delayMillis on the main
 * thread.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.TipsBaseBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TipsPopupHelper {
    var tipsText: SpannableStringBuilder = SpannableStringBuilder()
    var iconRes: Int = R.mipmap.ic_launcher
    var backgroundColor: Int = Color.parseColor("#FFFFFF")
    private var cornerRadius: Float = dpToPx(12)
    var paddingPx: Int = 8.dp
    var delayMillis = 2000
    /**
     * Must be assigned before show, or reading it throws.
     */
    lateinit var activity: FragmentActivity
    @FloatRange(from = 0.0, to = 1.0) var dimAmount: Float = 0.7f

    /**
     * Overwrites the text, icon, background, padding and dimAmount on this helper and returns it,
     * so show can be chained straight after.
     */
    fun withTips(
        activity: FragmentActivity,
        tipsString: String,
        @DrawableRes iconRes: Int = R.drawable.svg_tips,
        dimAmount: Float = 0.38f
    ) = configure {
        this.activity = activity
        tipsText =
            SpanUtils().append(tipsString)
                .setForegroundColor(Color.parseColor("#0C0F0D"))
                .setFontSize(SizeUtils.sp2px(12f))
                .create()
        this.iconRes = iconRes
        this.backgroundColor = Color.argb(255, 255, 255, 255)
        this.paddingPx = 4.dp
        this.dimAmount = dimAmount
    }

    /**
     * Runs the block on this instance and returns the same instance for chaining.
     */
    fun configure(block: TipsPopupHelper.() -> Unit) = also { block() }

    fun show() {
        val inflater = LayoutInflater.from(activity)
        val binding = TipsBaseBinding.inflate(inflater)
        binding.tipsCard.radius = cornerRadius
        binding.tipsCard.setCardBackgroundColor(backgroundColor)
        binding.tipsImage.setImageResource(iconRes)
        binding.tipsText.setText(tipsText)
        // Only the top and bottom padding change; the left and right padding from the layout are
        // kept.
        binding.tipsContent.setPadding(
            binding.tipsContent.paddingLeft,
            paddingPx,
            binding.tipsContent.paddingRight,
            paddingPx
        )
        val contentView = binding.root
        val popupWindow = PopupWindow(activity)
        popupWindow.animationStyle = R.style.pop_win_anim_style
        popupWindow.contentView = contentView
        // 设置背景透明，避免系统默认背景
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 使用 width 参数明确设置为全屏
        popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        // The bottom offset below is dimAmount times the screen height. On a 2000 px screen with
        // 0.38, the popup sits 760 px above the bottom edge.
        val contentView1 = activity.window?.decorView?.findViewById<View>(android.R.id.content)
        // 挂载到 rootView
        popupWindow.showAtLocation(contentView1, Gravity.BOTTOM, 0,
            (ScreenUtils.getScreenHeight() * dimAmount).toInt()
        )
        // The timer runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed first. Dismiss switches to Main because window changes must happen on the UI
        // thread.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            delay(delayMillis.toLong())
            withContext(Dispatchers.Main) {
                popupWindow.dismiss()
            }
        }
    }
}
