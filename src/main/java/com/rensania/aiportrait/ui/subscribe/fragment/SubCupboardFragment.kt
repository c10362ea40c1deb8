/*
 * Shows a subscription screen with a video, a close button and a restore button. Once the view
 * exists, a lifecycle observer passes create, resume, pause and destroy events to an
 * activity-scoped SubCupboardViewModel, which plays the R.raw.sub clip in the video view and
 * drives its player. The click handlers live in the companion object and take the fragment as a
 * parameter. Closing finishes the host activity, and restoring checks the subscription state in a
 * coroutine bound to the fragment's lifecycle.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentSubCupboardBinding
import com.rensania.aiportrait.ui.subscribe.viewModel.SubCupboardViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoroutineScopes
import unnamed.ParamUtils

class SubCupboardFragment : BaseFragmentVBind<FragmentSubCupboardBinding>(){

    /**
     * Built on first access with the activity as owner, so one instance is shared across that
     * activity; if the fragment is detached then, the lazy keeps null for good, which is why every
     * caller uses a safe call.
     */
    private val viewModelLazy by lazy {
        val fragmentActivity = activity ?: return@lazy null
        ViewModelProvider(fragmentActivity, ViewModelProvider.AndroidViewModelFactory(fragmentActivity.application)).get(
            SubCupboardViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData4()
        initEvents()
        initView()
    }

    fun initView() {

    }

    fun initData4() {

    }

    fun initEvents() {
        // Registration happens while the fragment is already CREATED, and the lifecycle registry
        // replays missed events to new observers, so ON_CREATE arrives at once and starts playback
        // with the binding in place.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        fetchViewModel(this@SubCupboardFragment)?.playVideo(binding.videoCupboard,R.raw.sub)
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        fetchViewModel(this@SubCupboardFragment)?.startPlayer()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        fetchViewModel(this@SubCupboardFragment)?.pausePlayer()
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        fetchViewModel(this@SubCupboardFragment)?.releasePlayer()
                    }

                    else -> {

                    }
                }
            }
        })

        binding.close.setOnClickListener {
            onCloseClick(this@SubCupboardFragment, it)
        }

        binding.restore.setOnClickListener {
            onRestoreClick(this@SubCupboardFragment, it)
        }
        binding.close.isVisible = true
    }

    companion object {

        private fun fetchViewModel(
            subCupboardFragment: SubCupboardFragment
        ): SubCupboardViewModel? {
            return subCupboardFragment.viewModelLazy
        }

        private fun onCloseClick(
            subCupboardFragment: SubCupboardFragment,
            view: View
        ) {
            // A detached fragment has no activity, so the tap then does nothing.
            subCupboardFragment.activity?.finish()
        }

        // Checks the subscription state, then reports the result and closes on success
        private fun onRestoreClick(
            subCupboardFragment: SubCupboardFragment,
            view: View
        ) {
            subCupboardFragment.lifecycleScope.launch(
                CoroutineScopes.main
            ) {
                when (ParamUtils.isSubscribe()) {
                    false -> withContext(
                        CoroutineScopes.io
                    ) {
                        subCupboardFragment.showToast(
                            R.string.no_subscriptions_found
                        )
                    }

                    true -> withContext(
                        CoroutineScopes.io
                    ) {
                        subCupboardFragment.showToast(
                            R.string.restore_purchase_successful
                        )
                        // Reuses the close listener, so a successful restore finishes the activity
                        // just as a tap on close does.
                        subCupboardFragment.binding.close.performClick()
                    }
                }
            }
        }
    }
}
