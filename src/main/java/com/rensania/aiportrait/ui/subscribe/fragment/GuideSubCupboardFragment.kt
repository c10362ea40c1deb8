/*
 * Shows the guide's subscription video with close and restore buttons. A SubCupboardViewModel
 * shared at activity scope drives the player, and a lifecycle observer maps create, resume, pause
 * and destroy events to play, start, pause and release calls. The close button appears after three
 * seconds; closing disables the guide, opens MainActivity and finishes the host. Restore checks
 * the subscription state, shows a toast, and on success triggers the close path.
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
import com.rensania.aiportrait.databinding.FragmentSubCupboardBinding
import com.rensania.aiportrait.ui.subscribe.viewModel.SubCupboardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppPrefs
import unnamed.CoroutineScopes
import unnamed.ParamUtils as SubscriptionManager

class GuideSubCupboardFragment : BaseFragmentVBind<FragmentSubCupboardBinding>() {

    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance; if
     * the fragment has no activity at first access, lazy caches null for this fragment's lifetime,
     * which is why every use is a safe call.
     */
    private val viewModelLazy: Lazy<SubCupboardViewModel?> =
        lazy {
            val a = activity ?: return@lazy null
            val application = a.application
            ViewModelProvider(
                a,
                ViewModelProvider.AndroidViewModelFactory(application)
            )[SubCupboardViewModel::class.java]
        }

    private val viewModel: SubCupboardViewModel? by viewModelLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        initData2()
    }

    fun initView() {}

    fun initData2() {
    }

    fun initEvent() {

        // The observer is added during onViewCreated, so the lifecycle replays the events it has
        // already passed, ON_CREATE among them, and playback starts on the video view that now
        // exists.
        this.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    viewModel?.playVideo(binding.videoCupboard, R.raw.sub)
                }

                Lifecycle.Event.ON_START -> {}
                Lifecycle.Event.ON_RESUME -> {
                    viewModel?.startPlayer()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    viewModel?.pausePlayer()
                }

                Lifecycle.Event.ON_STOP -> {}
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

        // Keeps the close button out of reach for three seconds after the view is set up.
        this.lifecycleScope.launch {
            delay(3000)
            binding.close.visibility = View.VISIBLE
        }
    }

    private fun onCloseClick(it: View?) {
        val hostActivity = getHostActivity()
        // Nothing happens when the host activity is null.
        if (hostActivity != null) {
            AppPrefs.disableFirstGuide(requireActivity())

            startActivity(
                Intent(
                    requireActivity(),
                    MainActivity::class.java
                )
            )
            hostActivity.finish()
        }
    }

    private fun onRestoreClick(it: View?) {
        this.lifecycleScope.launch(CoroutineScopes.main) {
            // On a subscription, the success toast is followed by performClick on close, so a
            // restored user leaves the guide through the same path as a manual close.
            if (SubscriptionManager.isSubscribe()) {
                withContext(CoroutineScopes.scope) {
                    showToast(R.string.restore_purchase_successful)
                    binding.close.performClick()
                }
            } else {
                withContext(CoroutineScopes.scope) {
                    showToast(R.string.no_subscriptions_found)
                }
            }
        }
    }
}
