package com.rensania.aiportrait.ui.result

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import kotlinx.coroutines.launch
import unnamed.CoroutineScopes
import unnamed.dp
import unnamed.setCompoundIcons
import unnamed.setIconPadding

/**
 * Configures the two save-quality options of the save dialog: standard and Full HD.
 *
 * Each option's click handler is set on the parent view of its text, so that
 * tapping anywhere on the option row triggers the action.
 */
class QualityOptionBinder(
    private val activity: FragmentActivity,
    private val fragment: SaveAIGCFragment,
    private val name: String
) : (AppCompatTextView, AppCompatTextView, CheckBox, Function0<Unit>) -> Unit {

    /**
     * Configures both quality option rows and wires their click handlers.
     *
     * @param btnOneTv TextView for the standard-quality option.
     * @param btnTwoTv TextView for the HD-quality option.
     * @param box      CheckBox of the dialog; not used here.
     * @param dismiss  Dismiss callback of the dialog.
     */
    override fun invoke(
        btnOneTv: AppCompatTextView,
        btnTwoTv: AppCompatTextView,
        box: CheckBox,
        dismiss: Function0<Unit>,
    ) {
        // Apply the photo icon and its padding to the standard option.
        btnOneTv.setCompoundIcons(
            activity, start = R.drawable.svg_photo_icon
        )
        // Both rows use the same 4 dp gap between icon and text, so the two options line up.
        btnOneTv.setIconPadding(4.dp)
        // HD option shows the HD icon and a VIP badge.
        btnTwoTv.setCompoundIcons(
            activity, start = R.drawable.svg_hd_icon, end = R.drawable.svg_vip_icon
        )
        btnTwoTv.setIconPadding(4.dp)
        // Wire click on the parent layout (not just the text) so the entire row is tappable.
        // Standard quality click handler.
        (btnOneTv.parent as View).setOnClickListener {
            // The launch is tied to the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed. The dialog is not closed here; dismiss is handed to
            // SaveBitmapCoroutine to call.
            fragment.lifecycleScope.launch(
                CoroutineScopes.defaultScope,
                block = SaveBitmapCoroutine(
                    fragment,
                    activity,
                    dismiss,
                    name
                )
            )
        }
        // HD quality click handler.
        (btnTwoTv.parent as View).setOnClickListener {
            // Argument order differs from SaveBitmapCoroutine: dismiss comes first here. Both
            // options receive the same name.
            fragment.lifecycleScope.launch(
                CoroutineScopes.defaultScope,
                block = SaveFlowCoroutine(
                    dismiss,
                    fragment,
                    activity,
                    name
                )
            )
        }
    }
} // End of QualityOptionBinder class
