/*
 * Shows a result screen that hosts one of two fragments depending on the IS_SAVE extra, saves the
 * current image to the gallery on share, and guards exit while generation is pending. onCreate
 * marks the window secure, installs the fragment, observes the view model's path and wires the
 * share button. The observer keeps imagePath current and the share handler reads it. The view
 * model's pathList records paths already saved: setupContent seeds it with a history image, and
 * the share handler adds each newly saved path.
 */
package com.rensania.aiportrait.ui.result

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.databinding.ActivityResultBinding
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.viewmodel.result.SaveActivityViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIPollUtils
import unnamed.AppPrefs
import unnamed.AppSettings
import unnamed.CoroutineScopes
import unnamed.Event as EventTracker
import unnamed.ImageGallerySaver
import unnamed.ParamUtils
import com.blankj.utilcode.util.ClickUtils
import unnamed.FragmentHelper

class SaveActivity : BaseActivityVBind<ActivityResultBinding>() {

    /**
     * Read lazily from the launching intent. True means a stored history item is reopened. False,
     * which is also the default when the extra is absent, means a new generation result.
     */
    private val isSave by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra("IS_SAVE", false)
    }
    /**
     * Set from the history item in setupContent or from pathLiveData. While it is null the share
     * button does nothing.
     */
    var imagePath: String? = null
    val viewModel by lazy {
        ViewModelProvider(this).get(SaveActivityViewModel::class.java)
    }

    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the window's content is excluded from screenshots and
        // non-secure displays from the start.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        super.onCreate(savedInstanceState)
        setupContent()
        observeImagePath()
        setupShareButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        ParamUtils.usedSeeds.clear()
        ParamUtils.usedImages.clear()
    }

    private fun observeImagePath(){
        // The observer is bound to this activity's lifecycle, so updates only arrive while it is
        // at least started.
        viewModel.pathLiveData.observe(this){
            imagePath = it
        }
    }

    private fun setupShareButton() {
        // Repeated taps within the debounce window are ignored, so a double tap does not start two
        // saves.
        ClickUtils.applySingleDebouncing(binding.shareIcon) {
            lifecycleScope.launch (CoroutineScopes.main) {
                // Checked at tap time; a tap before any path has arrived is dropped silently.
                if (imagePath == null) return@launch
                // Save the image to the gallery only once per path
                if (!viewModel.pathList.contains(imagePath)) {
                    withContext(CoroutineScopes.scope) {
                        showDefaultLoading()
                    }
                    val appName = getString(R.string.app_name)
                    ImageGallerySaver.saveImageFromPath(
                        imagePath,
                        AppSettings.current.imagePath,
                        appName
                    )
                    // The path is recorded after the save, so a second tap on the same path skips
                    // straight to sharing. History items are pre-added in setupContent and are
                    // never saved again here.
                    viewModel.pathList.add(imagePath!!)
                    withContext(CoroutineScopes.scope) {
                        dismissLoading()
                    }
                }
                withContext(CoroutineScopes.scope) {
                    AppSettings.sharedImage = imagePath
                    ShareActivity.start(
                        this@SaveActivity,
                        ShareActivity.Data(!(viewModel.loadingState.value ?: false))
                    )
                    EventTracker.eventAfFirst(this@SaveActivity, "first_share")
                }
            }
        }
    }

    private fun setupContent(){
        if (isSave) {
            // The cast expects a HistoryData under HISTORY_ITEM whenever IS_SAVE is true. Its
            // oldImage becomes AppSettings.current.imagePath, which the share handler passes to
            // saveImageFromPath.
            val data = intent?.getParcelableExtra<Parcelable>("HISTORY_ITEM") as HistoryData
            AppSettings.current.imagePath = data.oldImage
            imagePath = data.imageUrl
            viewModel.pathList.add(data.imageUrl!!)
            // Both branches pass the whole intent extras to the fragment as its arguments.
            FragmentHelper.replaceFragment(
                supportFragmentManager,
                SavePhotoFragment()
                    .apply { arguments = intent.extras },
                binding.contentLayout.id
            )
        }else {
            FragmentHelper.replaceFragment(
                supportFragmentManager,
                SaveAIGCFragment()
                    .apply { arguments = intent.extras }, binding.contentLayout.id
            )
        }
        binding.back.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(v:View) {
        EventTracker.event(this, "Portrait_Savepg_Return", "")
        // History views exit at once, without the pending-generation check.
        if (isSave){
            finish()
            return
        }
        // The prompt appears only while pendingCount is above zero and isResultFirstBack returns
        // true; otherwise the screen finishes immediately.
        if (AIPollUtils.pendingCount > 0 ){
            if (AppPrefs.isResultFirstBack(this@SaveActivity)) {
                DialogHelper.showOperatePrompt(
                    this@SaveActivity,
                    R.string.we_are_generating_your_portrait_and_the_process_will_be_interrupted_if_you_exit_now,
                    R.string.still_exit,
                    R.string.close,
                    true,
                    false
                ) { btnOneTv, btnTwoTv,checkBox,dismissCallback ->
                    (btnOneTv.parent as View).setOnClickListener {
                        dismissCallback()
                        finish()
                    }
                    (btnTwoTv.parent as View).setOnClickListener {
                        dismissCallback()
                    }
                    // The checkbox state is written straight through: true when checked, false
                    // when unchecked. isResultFirstBack then decides on later back presses whether
                    // this prompt appears again.
                    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                        checkBox.isChecked = isChecked
                        if (isChecked) {
                            AppPrefs.setResultFirstBack(this@SaveActivity, true)
                        } else {
                            AppPrefs.setResultFirstBack(this@SaveActivity, false)
                        }
                    }
                }
            }else finish()
        }else finish()
    }
}
