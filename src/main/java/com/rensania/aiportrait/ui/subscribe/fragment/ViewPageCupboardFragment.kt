/*
 * Shows a feature carousel on a subscription screen, a per-day credit line and a close button that
 * leaves the screen. setupBanner builds the list of banner items and may move one to the front
 * based on link data. It then gives three video pages a longer display time keyed by their final
 * index, and hands the list to the custom ViewPage together with an adapter and a tab indicator.
 * Closing can come from a tap or from the shared view model's loading LiveData turning true; both
 * go through the same click handler. onViewCreated wires the banner first, then the close button,
 * then the observer.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.view.viewPageBanner.BannerViewPageAdapter
import com.rensania.aiportrait.common.view.viewPageBanner.BannerViewPageAdapter.Item
import com.rensania.aiportrait.databinding.FragmentSubVideoPageCupboardBinding
import com.rensania.aiportrait.ui.subscribe.fragment.guide.GuideSubscribeFragment
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rensania.aiportrait.R.string as AiTextStringIds
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.MusicConfig
import com.rensania.aiportrait.R.drawable as TabDrawableIds
import com.rensania.aiportrait.R.raw as VideoResIds

class ViewPageCupboardFragment : BaseFragmentVBind<FragmentSubVideoPageCupboardBinding>() {
    /**
     * Resolves the view model through the host activity's ViewModelProvider, so it is shared with
     * other fragments of that activity. The result is null if the fragment has no activity on
     * first access, which is why every use goes through ?.
     */
    private val viewModelLazy = lazy {
        var vm: PointsBuyViewModel? = null
        activity?.apply {
            vm =
                ViewModelProvider(this).get(PointsBuyViewModel::class.java)
        }
        vm
    }

    private val viewModel by viewModelLazy

    private fun observeCloseEvent() {
        // A true value simulates a tap on close, so this path runs the same finish and navigation
        // logic as a user tap. False values are ignored.
        viewModel?.loading?.observe(viewLifecycleOwner) { closeEvent ->
            if (closeEvent) {
                binding.close.performClick()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBanner()
        setupCloseButton()
        observeCloseEvent()
    }

    private fun setupCloseButton() {
        binding.close.setOnClickListener {
            // The click does nothing unless getHostActivity() returns non-null; that returned
            // activity is the one finished at the end.
            getHostActivity()?.let { activity ->
                DataHelper.markFirstGuideShown(requireActivity())
                // The parent is matched by simple class name. Inside GuideSubscribeFragment,
                // MainActivity is launched before the current activity finishes.
                if (parentFragment?.javaClass?.simpleName == GuideSubscribeFragment::class.java.simpleName) {
                    startActivity(Intent(requireActivity(), MainActivity::class.java))
                }
                // For a "Daily" launch, the date is saved and MainActivity starts unless the guide
                // check above already started it. Both run before the activity finishes.
                if (this@ViewPageCupboardFragment.activity?.intent?.getStringExtra("Source") == "Daily") {
                    DataHelper.saveLaunchDate(requireActivity(), "Daily")
                    if (parentFragment?.javaClass?.simpleName != GuideSubscribeFragment::class.java.simpleName) {
                        startActivity(Intent(requireActivity(), MainActivity::class.java))
                    }
                }
                activity.finish()
            }
        }

        lifecycleScope.launch {
            // Inside the subscription guide the close button appears only after a short wait
            if (parentFragment?.javaClass?.simpleName == GuideSubscribeFragment::class.java.simpleName) {
                delay(3000L)
            }
            // Outside the guide the button shows at once. The coroutine runs in the fragment's
            // lifecycleScope, so a fragment destroyed during the delay never reaches this line.
            binding.close.visibility = View.VISIBLE
        }
    }


    private fun setupBanner() {
        // The credit is read off the main thread. getOrDefault turns a missing key into 0, so the
        // line still shows with 0; only a null view model or a null detail map skips it. The
        // context check avoids calling getString on a detached fragment.
        lifecycleScope.launch(Dispatchers.IO) {
            val credit = viewModel?.getPointsDetail()?.getOrDefault("sub_per_day_credit", 0)
            credit?.let {
                if (context != null) {
                    withContext(Dispatchers.Main) {
                        binding.howManyGoldCoinsPerDay.visibility = View.VISIBLE
                        binding.howManyGoldCoinsPerDay.text =
                            getString(
                                AiTextStringIds.give_away_points_every_day_two, it.toString()
                            )
                    }
                }
            }
        }

        // List order is page order. Items with itemType 1 carry drawable resources, and itemType 2
        // items carry raw resources.
        val items = mutableListOf<Item>()

        val aiDrawImg = Item(
            resource = DrawableResIds.sub_banner_one,
            itemType = 1,
            funName = getString(AiTextStringIds.ai_redraw),
        )
        val aiPhotograph = Item(
            resource = DrawableResIds.sub_banner_two,
            itemType = 1,
            funName = getString(AiTextStringIds.photograph),
        )
        val stickerPhoto = Item(
            resource = DrawableResIds.sub_banner_three,
            itemType = 1,

            funName = getString(AiTextStringIds.photo_style),
        )
        val hugVideo = Item(
            resource = DrawableResIds.sub_banner_five,
            itemType = 1,
            funName = getString(AiTextStringIds.hugging_video),
        )
        // The abtest config value "b" selects in_live_photo; any other value, including none,
        // falls back to sub_banner_live_photo.
        val textVideo = Item(
            resource = VideoResIds.in_live_photo.takeIf { DataHelper.getConfigString(requireContext(), "abtest") == "b" }
                ?: VideoResIds.sub_banner_live_photo,
            itemType = 2,
            funName = getString(AiTextStringIds.ai_livephoto),
        )
        val objectRemoval = Item(
            resource = DrawableResIds.sub_banner_six,
            itemType = 1,
            funName = getString(AiTextStringIds.object_removal),
        )
        val textMusic = Item(
            resource = DrawableResIds.sub_banner_music,
            itemType = 1,
            funName = getString(AiTextStringIds.ai_music),
        )

        val textBaby = Item(
            resource = VideoResIds.sub_banner_baby,
            itemType = 2,
            funName = getString(AiTextStringIds.ai_baby),
        )

        val textVideoNew = Item(
            resource = VideoResIds.sub_banner_text_video,
            itemType = 2,
            funName = getString(AiTextStringIds.ai_text),
        )

        val textTattoo = Item(
            resource = VideoResIds.sub_banner_tattoo,
            itemType = 2,
            funName = getString(AiTextStringIds.ai_tattoo),
        )

        val videoTranslator = Item(
            resource = VideoResIds.banner_translate,
            itemType = 2,
            funName = getString(AiTextStringIds.video_translator),
        )


        // Maps page index to display time in milliseconds. It is filled only after reordering, so
        // the keys match the final positions.
        val timeMap = mutableMapOf<Int, Long>()

        items.add(
            hugVideo
        )

        items.add(
            aiDrawImg
        )

        // The music page is inserted only when MusicConfig is enabled, which shifts the index of
        // every later item by one.
        if (MusicConfig.isEnabled()) {
            items.add(
                textMusic
            )
        }
        items.add(
            objectRemoval
        )

        items.add(
            textBaby
        )
        items.add(
            textVideoNew
        )
        items.add(
            textVideo
        )
        items.add(
            aiPhotograph
        )
        items.add(
            stickerPhoto
        )

        items.add(
            videoTranslator
        )

        // The link data may pick a banner to move to the front
        val linkData = DataHelper.getLinkJsonData(activity ?: return)
        // Each case removes its item and re-inserts it at index 0 only if the removal succeeded.
        // "2", null or an unknown value leaves the order as built. Example with music enabled: "6"
        // moves objectRemoval from index 3 to 0 and hugVideo shifts to 1.
        when (linkData?.subBannerSort) {
            "1" -> items.remove(aiDrawImg).takeIf { it }?.let { items.add(0, aiDrawImg) }
            "2" -> items
            "3" -> items.remove(stickerPhoto).takeIf { it }?.let { items.add(0, stickerPhoto) }
            "4" -> items.remove(aiPhotograph).takeIf { it }?.let { items.add(0, aiPhotograph) }
            "5" -> items.remove(hugVideo).takeIf { it }?.let { items.add(0, hugVideo) }
            "6" -> items.remove(objectRemoval).takeIf { it }?.let { items.add(0, objectRemoval) }
            "7" -> items.remove(textVideo).takeIf { it }?.let { items.add(0, textVideo) }
            "8" -> {
                // The music banner can only move when it was added above.
                if (MusicConfig.isEnabled()) {
                    items.remove(textMusic).takeIf { it }?.let { items.add(0, textMusic) }
                }
            }

            "9" -> items.remove(textBaby).takeIf { it }?.let { items.add(0, textBaby) }
            "a" -> items.remove(textVideoNew).takeIf { it }?.let { items.add(0, textVideoNew) }
            "b" -> {
                // textTattoo is not in the built list, so this case is the only way it appears. It
                // is inserted at the front whatever remove returns.
                items.remove(textTattoo)
                items.add(0, textTattoo)
            }
            "c" -> items.remove(videoTranslator).takeIf { it }
                ?.let { items.add(0, videoTranslator) }
        }


        // With music enabled and no reorder, the keys are textVideo 6, textBaby 4 and textVideoNew
        // 5. After case "7", textVideo is at 0 and the others shift to 5 and 6.
        timeMap[items.indexOf(textVideo)] = 5000L
        timeMap[items.indexOf(textBaby)] = 5000L
        timeMap[items.indexOf(textVideoNew)] = 5000L


        val bannerViewPageAdapter = BannerViewPageAdapter(items)

        binding.ViewPage
            .setPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The same list backs the adapter, so the page position indexes it directly
                    // and the label follows the selected page.
                    val item = items[position]
                    binding.funName.text = item.funName
                }
            })
        binding.ViewPage
            .setData(items)
            .setAdapter(bannerViewPageAdapter)
            .setTab(binding.tab)
            .setTimeMap(timeMap)
            .startAutoScroll()


        binding.tab.setNormalTab(TabDrawableIds.normal_tab)
        binding.tab.setSelectTab(TabDrawableIds.select_tab)
        // The indicator gets one tab per item, so its count matches the pages after any
        // conditional insert.
        binding.tab.setTab(items.size)

        activity?.let {
            // The carousel is tied to the activity's lifecycle rather than the fragment's. The
            // call is skipped if the fragment is detached.
            binding.ViewPage.observeLifecycle(it.lifecycle)
        }

    }

}
