/*
 * Shows a subscription screen with a looping promo video, a per-day credit note and a close
 * button. Playback follows the fragment's lifecycle through a shared view model. Closing records
 * that the first guide was shown. It may open MainActivity, depending on the parent fragment and
 * the "Source" extra, and then finishes the host activity. When the points view model reports
 * loading, the close button is clicked in code, so the screen closes through the same path.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.sub

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.FragmentSubCupboardBinding
import com.rensania.aiportrait.ui.subscribe.fragment.guide.GuideSubscribeFragment
import com.rensania.aiportrait.ui.subscribe.viewModel.SubCupboardViewModel
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R.string as AiTextStringIds
import com.rensania.aiportrait.R.raw as VideoResIds

class SubCupboardFragment : BaseFragmentVBind<FragmentSubCupboardBinding>() {

    /**
     * AndroidViewModelFactory is passed the application so the activity-scoped
     * SubCupboardViewModel can be built with it.
     */
    private val cupboardViewModel by lazy {
        activity?.let { act ->
            ViewModelProvider(act, ViewModelProvider.AndroidViewModelFactory(act.application))
                .get(SubCupboardViewModel::class.java)
        }
    }

    private val pointsViewModel by lazy {
        activity?.let { ViewModelProvider(it) }?.get(PointsBuyViewModel::class.java)
    }

    private fun onCloseClicked(view: View) {
        // With no host activity, nothing is recorded or started.
        val activity = getHostActivity() ?: return
        DataHelper.markFirstGuideShown(requireActivity())

        if (parentFragment?.javaClass?.simpleName == GuideSubscribeFragment::class.java.simpleName) {
            val intent = Intent(requireActivity(), MainActivity::class.java)
            startActivity(intent)
        }

        // This check is independent of the parent check above, so it runs whatever that one did.
        val source = this.activity?.intent?.getStringExtra("Source")
        if (source == "Daily") {
            DataHelper.saveLaunchDate(requireActivity(), "Daily")
            val intent = Intent(requireActivity(), MainActivity::class.java)
            startActivity(intent)
        }

        // The host activity is always finished last, after any MainActivity launch.
        activity.finish()
    }

    private fun loadSubPerDayCredit() {
        lifecycleScope.launch(Dispatchers.IO) {
            val subRewardPointsCount =
                pointsViewModel?.getPointsDetail()?.getOrDefault("sub_per_day_credit", 0)
            subRewardPointsCount?.let {
                // This skips the UI update if the fragment was detached while the IO call ran.
                if (context != null) {
                    // Views may only be touched on the main thread
                    withContext(Dispatchers.Main) {
                        binding.howManyGoldCoinsPerDay.visibility = View.VISIBLE
                        binding.howManyGoldCoinsPerDay.text = getString(
                            AiTextStringIds.give_away_points_every_day_two, it.toString()
                        )
                    }
                }
            }
        }
    }

    private fun observePointsBuy() {
        // The observer is tied to the view lifecycle, so it stops with the view. Its click relies
        // on the listener that setupLifecycle installs.
        pointsViewModel?.loading?.observe(viewLifecycleOwner) {
            if (it) {
                binding.close.performClick()
            }
        }
    }

    private fun setupLifecycle() {
        // This observer is added in onViewCreated, after the fragment is already created. The
        // lifecycle library replays the missed ON_CREATE on registration, so playVideo still runs.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    cupboardViewModel?.playVideo(binding.videoCupboard, VideoResIds.sub)
                }

                Lifecycle.Event.ON_RESUME -> {
                    cupboardViewModel?.startPlayer()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    cupboardViewModel?.pausePlayer()
                }

                // Releases the player when the fragment itself is destroyed, not just its view.
                Lifecycle.Event.ON_DESTROY -> {
                    cupboardViewModel?.releasePlayer()
                }

                else -> {}
            }
        })

        binding.close.setOnClickListener { onCloseClicked(it) }
        binding.close.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupLifecycle runs before observePointsBuy, so the close listener exists before any
        // programmatic click.
        loadSubPerDayCredit()
        setupLifecycle()
        observePointsBuy()
    }
}
