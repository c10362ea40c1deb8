/*
 * Shows a subscription guide screen that plays a raw video through an activity-scoped
 * SubCupboardViewModel, shows the daily credit read from PointsBuyViewModel, and after a delay
 * reveals a close button that opens MainActivity. The credit lookup runs on an IO coroutine and
 * switches to Main before touching the binding. A view-lifecycle observer starts the video and
 * then resumes or pauses the player along with the view, while the player is released only in
 * onDestroy.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.guide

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
import com.rensania.aiportrait.ui.subscribe.viewModel.SubCupboardViewModel
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R.string as AiTextStringIds
import com.rensania.aiportrait.R.raw as VideoResIds

class GuideSubCupboardFragment :
    BaseFragmentVBind<FragmentSubCupboardBinding>(){

    /**
     * Scoped to the activity, so fragments of the same activity share one instance; lazy caches
     * the first result, so if it is first read before an activity is attached it stays null for
     * this fragment's whole life.
     */
    val subCupboardViewModel: SubCupboardViewModel? by lazy {
        activity?.let {
            val application = activity?.application ?: return@lazy null
            ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory(application))
                .get(SubCupboardViewModel::class.java)
        }
    }

    /**
     * Built with the default factory on the activity, so it is likewise shared and cached, null
     * included.
     */
    private val pointsBuyViewModel: PointsBuyViewModel? by lazy {
        activity?.let { ViewModelProvider(it).get(PointsBuyViewModel::class.java) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDailyCredit()
        setupLifecycleAndClose()
        setupEmptyStep()
    }

    private fun loadDailyCredit() {
        lifecycleScope.launch(Dispatchers.IO) {
            val pointsBuyViewModel = this@GuideSubCupboardFragment.pointsBuyViewModel ?: return@launch

            // A null map ends the coroutine without touching the view; a missing key yields 0, so
            // {"sub_per_day_credit": 5} shows "5" and an empty map shows "0".
            val pointsDetail: Map<String, Int> = pointsBuyViewModel.getPointsDetail() ?: return@launch
            val subPointsDayCredit: Int = pointsDetail.getOrDefault("sub_per_day_credit", 0)

            // Skips the UI update if the fragment lost its context while the IO call ran; the
            // views themselves are changed only on the Main dispatcher.
            context?.let {
                withContext(Dispatchers.Main) {
                    binding.howManyGoldCoinsPerDay.visibility = View.VISIBLE
                    binding.howManyGoldCoinsPerDay.text =
                        getString(AiTextStringIds.give_away_points_every_day_two, subPointsDayCredit.toString())
                }
            }
        }
    }

    private fun setupLifecycleAndClose() {
        // A LifecycleRegistry replays missed events to a newly added observer, so ON_CREATE still
        // reaches this one even though it is added inside onViewCreated, and the video is started
        // once per view.
        viewLifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        subCupboardViewModel?.let { viewModel ->
                            binding.videoCupboard
                                .also { viewModel.playVideo(videoCupboard = it, resId = VideoResIds.sub) }
                        }
                    }
                    Lifecycle.Event.ON_RESUME -> subCupboardViewModel?.startPlayer()
                    Lifecycle.Event.ON_PAUSE -> subCupboardViewModel?.pausePlayer()
                    else -> {}
                }
            }
        )

        binding.close.setOnClickListener {
            // The guide is marked as shown before MainActivity starts, and the host activity is
            // then finished so it leaves the back stack.
            getHostActivity()?.let {
                DataHelper.markFirstGuideShown(requireActivity())
                startActivity(
                    Intent(
                        requireActivity(),
                        MainActivity::class.java
                    )
                )
                it.finish()
            }
        }

        // The close button appears only after a short delay
        lifecycleScope.launch {
            delay(3000L)
            binding.close.visibility = View.VISIBLE
        }
    }

    private fun setupEmptyStep() {
    }

    override fun onDestroy() {
        // The view model's one player cannot play again once released, so it goes with the
        // fragment, not with a view.
        subCupboardViewModel?.releasePlayer()
        super.onDestroy()
    }
}
