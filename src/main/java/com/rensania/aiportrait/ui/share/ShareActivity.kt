/*
 * Share page that reads a Data extra from the launching intent and chooses a preview for it. The
 * preview is a music view when the work's history record has the AI music type, a video view when
 * a download URL extra is present, and the picture preview fragment otherwise. The social-media
 * fragment is always placed below the preview. For music and video, a Compose view holds a state
 * object, and once that object reports a non-null file path, the path is written to
 * ShareViewModel.shareResult as SUCCESS. The companion start methods write the ".Data", ".TYPE"
 * and ".DOWNLOAD_URL" extras that this page reads.
 */
package com.rensania.aiportrait.ui.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivityShareBinding
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.share.fragment.SharePreviewFragment
import com.rensania.aiportrait.ui.share.fragment.ShareSocialMediaFragment
import com.rensania.aiportrait.ui.share.view.LocalShareViewModel
import com.rensania.aiportrait.ui.share.view.ShareAiMusicView
import com.rensania.aiportrait.ui.share.view.ShareVideoView
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import unnamed.AppTheme
import unnamed.LocalVideoSaveState
import unnamed.VideoSaveState
import unnamed.Event as EventTracker
import unnamed.FeatureType
import unnamed.FragmentHelper
import unnamed.IntentBuilder as IntentHelper
import unnamed.ShareAiMusicState
import unnamed.TipsPopupHelper

class ShareActivity : BaseActivityVBind<ActivityShareBinding>() {
    /**
     * The value is read from the intent on first access, with no locking. It is null when the
     * ".Data" extra is missing or is not a Data.
     */
    private val shareData: Data? by lazy(
        LazyThreadSafetyMode.NONE,
        ShareDataExtractor(this, Data::class.java, ".Data")
    )

    /**
     * The ViewModel is scoped to this activity, so every lookup through this owner returns the
     * same instance.
     */
    private val viewModel: ShareViewModel by lazy {
        ViewModelProvider(this).get(ShareViewModel::class.java)
    }
    @JvmName("readShareData")
    private fun getShareData(): Data? = shareData
    override fun getRootView(): View = binding.backButton

    private fun showSavedToast() {
        val tipsPopup = TipsPopupHelper()
        tipsPopup.withTips(this, getString(R.string.the_photo_has_been_saved_to_your_gallery), R.drawable.svg_check, 0.3f).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragments()     // 初始化Fragments
        setupBackButton()    // 设置返回按钮点击事件
        setupPlaceholder()
        EventTracker.event(this, "Portrait_Sharepg", "")
    }

    private fun setupFragments() {
        getShareData()?.let {
            if (it.needShowTips == true) {
                // The toast is posted on the root view and shows one second later.
                binding.root.postDelayed({ showSavedToast() }, 1000)
            }
        }
        // The history lookup runs inline here. It gives null when the data has no id or when no
        // record matches the id.
        val work = getShareData()?.id?.let { DataBase.getInstance(this).getHistoryDao().getHistoryByJobId(it) }
        val videoUrl = intent.getStringExtra(".DOWNLOAD_URL")
        // The music check comes first, so a music work opens the music view even when a download
        // URL is present. A null work falls through to the URL check.
        if (work?.typeId == FeatureType.AI_MUSIC.ordinal) {
            setupMusicPreview()
        } else if (videoUrl != null) {
            setupVideoPreview(videoUrl)
        } else {
            FragmentHelper.replaceFragment(supportFragmentManager, SharePreviewFragment(), binding.previewContainer.id)
        }
        FragmentHelper.replaceFragment(supportFragmentManager, ShareSocialMediaFragment(), binding.socialContainer.id)
    }

    /**
     * A music work shows its song (ShareAiMusicView) in the preview's place, and its audio file,
     * once the page has it, is what the share grid hands on.
     */
    private fun setupMusicPreview() {
        val state = ShareAiMusicState(getShareData())
        binding.previewContainer.addView(ComposeView(this).apply {
            setContent {
                AppTheme { CompositionLocalProvider(LocalShareViewModel provides state) { ShareAiMusicView() } }
            }
        })
        lifecycleScope.launch {
            // collect keeps running for the activity's lifecycle, so each new non-null audio path
            // overwrites shareResult.
            snapshotFlow { state.audioPath.value }.filterNotNull().collect {
                viewModel.shareResult.value = ShareViewModel.ShareState(ShareViewModel.ShareState.Status.SUCCESS, it)
            }
        }
    }

    /**
     * A job's video (ShareVideoView) plays in place of the picture preview, and is what the share
     * grid hands on once it is downloaded.
     */
    private fun setupVideoPreview(videoUrl: String) {
        // When the ".TYPE" extra is missing, it defaults to 0, which picks the first FeatureType
        // entry.
        val state = VideoSaveState(videoUrl, FeatureType.entries[intent.getIntExtra(".TYPE", 0)])
        binding.previewContainer.addView(ComposeView(this).apply {
            setContent { CompositionLocalProvider(LocalVideoSaveState provides state) { ShareVideoView() } }
        })
        lifecycleScope.launch {
            // first() suspends until the local path is non-null and then stops, so only the first
            // downloaded path is published.
            val path = snapshotFlow { state.localPath.value }.filterNotNull().first()
            viewModel.shareResult.value = ShareViewModel.ShareState(ShareViewModel.ShareState.Status.SUCCESS, path)
        }
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener { closeOnClick(it) }
    }

    private fun setupPlaceholder() {
    }

    /**
     * Parcelable so it can travel as an intent extra. id is the job id of the shared work in the
     * works history, when the page shares one.
     */
    @Parcelize
    data class Data(val needShowTips: Boolean? = null, val id: String? = null) : Parcelable

    private fun closeOnClick(view: View) = finish()

    companion object {
        fun start(context: Context, data: Data) {
            val intent = IntentHelper.prepare(Intent(context, ShareActivity::class.java))
            // This key must match the one ShareDataExtractor reads in shareData.
            IntentHelper.putExtra(intent, ".Data" to data)
            IntentHelper.start(intent, context)
        }

        /** The finished job's video at downloadUrl, of the feature type (a FeatureType ordinal). */
        fun start(context: Context, data: Data, type: Int, downloadUrl: String, customDetail: CustomDetail) {
            val intent = IntentHelper.prepare(Intent(context, ShareActivity::class.java))
            IntentHelper.putExtra(intent, ".Data" to data)
            IntentHelper.putExtra(intent, ".TYPE" to type)
            // The presence of this extra is what makes setupFragments choose the video preview.
            IntentHelper.putExtra(intent, ".DOWNLOAD_URL" to downloadUrl)
            IntentHelper.start(intent, context)
        }
    }
}
