/*
 * Shows a subscription screen whose video playback follows the fragment's lifecycle, with close
 * and restore buttons. The view model is taken from the host activity's store, so fragments of
 * that activity share it, and it owns the player that lifecycle events start, pause and release.
 * Closing marks the first guide as done and finishes the host activity, opening MainActivity first
 * when the parent is GuideSubscribeFragment.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentSubVideoCupboardBinding
import com.rensania.aiportrait.ui.subscribe.viewModel.SubCupboardViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppPrefs
import unnamed.ParamUtils

class SubCupboardVideoFragment : BaseFragmentVBind<FragmentSubVideoCupboardBinding>() {
    /**
     * If the activity is null on first access, the lazy caches null, and viewModel stays null for
     * this fragment's lifetime.
     */
    private val viewModelLazy = lazy {
        val activity = activity ?: return@lazy null

        ViewModelProvider(
            activity,
            ViewModelProvider.AndroidViewModelFactory(activity.application)
        )[SubCupboardViewModel::class.java]
    }
    val viewModel: SubCupboardViewModel? by viewModelLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initEvents()
        initState()
    }

    fun initViews() {
    }

    fun initEvents() {
        // Ties the video player to the fragment's lifecycle
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // The observer is added in onViewCreated, after the fragment is created. The
                // lifecycle replays past events to new observers, so ON_CREATE still arrives at
                // once and starts playback.
                Lifecycle.Event.ON_CREATE -> {
                    viewModel?.playVideo(binding.playerView, R.raw.sub_2)
                }

                Lifecycle.Event.ON_RESUME -> {
                    viewModel?.startPlayer()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    viewModel?.pausePlayer()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    viewModel?.releasePlayer()
                }

                else -> {}
            }
        })
        binding.close.setOnClickListener {
            onCloseClick(it)
        }
        binding.restore.setOnClickListener {
            this.onRestoreClick(it)
        }
        // In the onboarding flow the close button only appears after a short delay
        lifecycleScope.launch {
            // Matching is by simple class name. With no parent fragment the check is false and the
            // button shows without delay.
            if (parentFragment?.javaClass?.simpleName == GuideSubscribeFragment::class.java.simpleName) {
                delay(3000)
            }
            binding.close.visibility = View.VISIBLE
        }
    }

    fun initState() {
    }

    private fun onRestoreClick(view: View) {
        // The subscription check runs on the IO dispatcher, and the toasts and clicks switch back
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            if (ParamUtils.isSubscribe()) {
                withContext(Dispatchers.Main) {
                    showToast(R.string.restore_purchase_successful)
                    // The simulated click runs onCloseClick, so a successful restore leaves the
                    // screen the same way the close button does.
                    binding.close.performClick()
                }
            } else {
                withContext(Dispatchers.Main) {
                    showToast(R.string.no_subscriptions_found)
                }
            }
        }
    }

    private fun onCloseClick(view: View) {
        // When getHostActivity() yields null, the click does nothing.
        getHostActivity()?.run {
            AppPrefs.disableFirstGuide(requireActivity())
            if (parentFragment?.javaClass?.simpleName == GuideSubscribeFragment::class.java.simpleName) {
                this@SubCupboardVideoFragment.startActivity(Intent(requireActivity(), MainActivity::class.java))
            }
            finish()
        }
    }

}
