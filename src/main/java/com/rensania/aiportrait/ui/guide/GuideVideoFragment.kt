/*
 * Shows one guide page: a video, plus title and description text taken from the parcelled Data in
 * the arguments, and a debounced continue button. The player lives in the fragment-scoped
 * GuidePageViewModel, and a lifecycle observer starts, resumes, pauses and releases it. Continue
 * passes the page index to the callback in the activity-scoped GuideViewModel, so the host decides
 * what follows.
 */
package com.rensania.aiportrait.ui.guide

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentGuideVideoBinding
import com.rensania.aiportrait.viewmodel.glide.GuidePageViewModel
import com.blankj.utilcode.util.ClickUtils

class GuideVideoFragment : BaseFragmentVBind<FragmentGuideVideoBinding>() {
    companion object

    data class Data (val resId: Int? = null, val index: Int? = null, val textTitle: Int? = null, val textDescription: Int? = null) : Parcelable {
        private class DataCreator : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // Reads a presence flag and then, only if the flag is non-zero, the value, in the
                // same order writeToParcel writes them; resId 7 with the other fields null reads
                // from 1,7,0,0,0.
                return Data(
                    resId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    index = if (parcel.readInt() == 0) null else parcel.readInt(),
                    textTitle = if (parcel.readInt() == 0) null else parcel.readInt(),
                    textDescription = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        // Each nullable field is written as a presence flag followed by its value
        override fun writeToParcel(out: Parcel, flags: Int) {
            // A null field writes only its 0 flag, with no value slot after it.
            if (resId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(resId)
            }
            if (index == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(index)
            }
            if (textTitle == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(textTitle)
            }
            if (textDescription == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(textDescription)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Data> = DataCreator()
        }
    }

    /**
     * Scoped to this fragment but built with the activity's application; null if there is no
     * activity at first access.
     */
    private val pageViewModel by lazy {
        activity?. run {
            ViewModelProvider(this@GuideVideoFragment, ViewModelProvider.AndroidViewModelFactory(application)).get(GuidePageViewModel::class. java)
        }
    }

    /**
     * Keyed on the activity, so its fragments share this instance and its callback.
     */
    private val guideViewModel by lazy {
        activity?. run {
            ViewModelProvider(this).get(GuideViewModel::class. java)
        }
    }

    // Page data passed in the fragment's arguments
    private val extData by lazy(LazyThreadSafetyMode.NONE) {
        // Null when the arguments or key are missing or hold no Data, and each use below then does
        // nothing.
        arguments?.getParcelable<Parcelable>(".ExtData") as? Data
    }

    private fun observeLifecycle() {
        // Added after the fragment is created, so the lifecycle replays ON_CREATE to this observer
        // right away and the video setup still runs once.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    fun GuideVideoFragment.setVideoView(guideVideo: Int) {
                        pageViewModel?. run { this.setVideoPlayer(binding. guideVideoView, guideVideo) }
                    }

                    extData?. run { resId }?. run { setVideoView(this) }
                }
                Lifecycle.Event.ON_RESUME -> {
                    pageViewModel?. restartPlayer()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    pageViewModel?. pausePlayer()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    pageViewModel?. releasePlayer()
                }
                else -> {}
            }
        })
    }

    private fun bindViews() {
        extData?. run { textTitle }?. run { binding.title.setText(this) }
        extData?. run { textDescription }?. run { binding.description.setText(this) }
        // Debouncing drops rapid repeat taps, so one burst sends the index once.
        ClickUtils.applySingleDebouncing(binding.continueBtn) {
            extData?. run { index }?. run { guideViewModel?. callback?. value?. invoke(this) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeLifecycle()
    }
}
