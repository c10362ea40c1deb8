/*
 * Shows a subscription screen that plays a raw video, shows a daily credit amount and has a close
 * button that finishes the host activity. onViewCreated starts the credit lookup, then wires the
 * player to the view lifecycle and the close button, then observes two view models. All three view
 * models are taken from the host activity, so other fragments in that activity share their state.
 * The player is set up, resumed and paused by view lifecycle events and released only in
 * onDestroy.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.content.Intent
import android.view.View
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.FragmentSubVideoCupboardBinding
import com.rensania.aiportrait.ui.subscribe.fragment.guide.GuideSubscribeFragment
import com.rensania.aiportrait.ui.subscribe.viewModel.SubCupboardViewModel
import com.rensania.aiportrait.ui.subscribe.viewModel.SubscribeViewModel
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class SubCupboardVideoFragment : BaseFragmentVBind<FragmentSubVideoCupboardBinding>() {
    /**
     * Uses the AndroidViewModelFactory so the view model gets the Application. Because lazy keeps
     * its first result, a first read while the fragment is detached stays null for the fragment's
     * life.
     */
    private val cupboardViewModel: SubCupboardViewModel? by lazy {
        activity?.let {
            val application = activity?.application ?: return@lazy null
            ViewModelProvider(
                it,
                ViewModelProvider.AndroidViewModelFactory(application)
            )[SubCupboardViewModel::class.java]
        }
    }

    private fun setupListeners() {
        // Adding the observer replays lifecycle events up to the current state, so ON_CREATE
        // sets up the player. Events follow the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // Loads R.raw.sub_2 into the binding's player view; each new view gets ON_CREATE
                // again and so sets up playback again.
                Lifecycle.Event.ON_CREATE -> cupboardViewModel?.playVideo(binding.playerView, R.raw.sub_2)
                Lifecycle.Event.ON_RESUME -> cupboardViewModel?.startPlayer()
                Lifecycle.Event.ON_PAUSE -> cupboardViewModel?.pausePlayer()
                else -> {}
            }
        })
        binding.close.setOnClickListener { onCloseClicked(it) }
        lifecycleScope.launch {
            // 从引导页进入时，延迟3秒再显示关闭按钮
            if(parentFragment?.javaClass?.simpleName.equals(GuideSubscribeFragment::class.java.simpleName)){
                delay(3000)
            }
            binding.close.visibility = View.VISIBLE
        }
    }

    private fun onCloseClicked(view: View) {
        // Every close marks the first guide as shown. MainActivity starts when the parent is the
        // guide fragment or the intent's "Source" extra is "Daily", and the host activity is then
        // finished either way.
        if (getHostActivity() != null) {
            getHostActivity()?.let { currentActivity ->
                DataHelper.markFirstGuideShown(requireActivity())
                if (parentFragment?.javaClass?.simpleName.equals(GuideSubscribeFragment::class.java.simpleName)) {
                    startActivity(Intent(requireActivity(), MainActivity::class.java))
                }
                // source为Daily时，记录后打开主界面
                if (activity?.intent?.getStringExtra("Source") == "Daily") {
                    DataHelper.saveLaunchDate(requireActivity(), "Daily")
                    startActivity(Intent(requireActivity(), MainActivity::class.java))
                }
                currentActivity.finish()
            }
        }
    }

    private val pointsBuyViewModel by lazy {
        activity?.let {
            ViewModelProvider(it)[PointsBuyViewModel::class.java]
        }
    }

    private fun loadCreditsPerDay() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher. A missing key gives 0, so the label still shows "0"; only
            // a null view model or a null map leaves it hidden.
            val sub_per_day_credit = pointsBuyViewModel?.getPointsDetail()?.getOrDefault("sub_per_day_credit", 0)
            if (sub_per_day_credit != null && context != null) {
                // Views may only be touched on the main thread, so the label update switches back
                // there.
                withContext(Dispatchers.Main) {
                    binding.howManyGoldCoinsPerDay.visibility = View.VISIBLE
                    binding.howManyGoldCoinsPerDay.text = getString(
                        R.string.give_away_points_every_day_two,
                        sub_per_day_credit.toString()
                    )
                }
            }
        }

    }

    private val subscribeViewModel by lazy {
        activity?.let {
            ViewModelProvider(it)[SubscribeViewModel::class.java]
        }
    }

    private fun observeViewModels() {
        // Each new value overrides the delayed show above. True hides the close button and false
        // shows it, whichever came last.
        subscribeViewModel?.popupDismissed?.observe(viewLifecycleOwner) {
            if (it) {
                binding.close.visibility = View.GONE
            } else {
                binding.close.visibility = View.VISIBLE
            }
        }
        // When loading turns true, the close button is clicked in code. That runs onCloseClicked
        // and finishes the host activity.
        pointsBuyViewModel?.loading?.observe(viewLifecycleOwner) {
            if (it) {
                binding.close.performClick()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The credit lookup starts first, so it is not held up by the listener and observer setup
        // that follows.
        loadCreditsPerDay()
        setupListeners()
        observeViewModels()
    }

    override fun onDestroy() {
        // The view model's one player cannot play again once released, so it goes with the
        // fragment, not with a view.
        cupboardViewModel?.releasePlayer()
        super.onDestroy()
    }
}
