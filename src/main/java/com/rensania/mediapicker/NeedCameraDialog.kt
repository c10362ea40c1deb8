/*
 * Shows a confirmation dialog whose tip text comes from a camera-permission string resource,
 * formatted with the app name. The layout is inflated onto a transparent window background. On
 * every resume the window is sized to 80% of the screen width. Tapping the yes button runs
 * onConfirm and then dismisses the dialog. onConfirm defaults to a shared no-op, so it must be
 * assigned before the tap for anything to happen.
 */
package com.rensania.mediapicker

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.rensania.mediapicker.databinding.DialogNeedCameraBinding
import com.blankj.utilcode.util.ScreenUtils

class NeedCameraDialog : DialogFragment() {
    /**
     * This callback is held only in this instance, not in arguments or saved state, so a recreated
     * dialog starts again with the no-op.
     */
    var onConfirm: () -> Unit = NeedCameraDialogNoOpAction

    private fun onYesClicked(view: View) {
        onConfirm()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // dialog is null when the fragment is not shown as a dialog, and in that case the safe
        // call skips the background change.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding: DialogNeedCameraBinding = DialogNeedCameraBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // Width is 80% of the screen width truncated to an Int, e.g. 1080 px gives 864 px.
            // Height follows the content.
            setLayout(
                (ScreenUtils.getScreenWidth() * 0.8).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogNeedCameraBinding.bind(view)
        val requiresCamera = context?.getString(R.string.needs_your_permission_to_access_your_camera_to_create_more_images)
        requiresCamera?.also {
            // The resource string is a format pattern that takes the app name as its argument. If
            // the context is gone, an empty string is passed instead.
            binding.tipsContentText.text = String.format(it, context?.getString(R.string.app_name) ?: "")
        }
        binding.yes.setOnClickListener { onYesClicked(it) }
    }
}
