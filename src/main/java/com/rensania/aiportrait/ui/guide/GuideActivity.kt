/*
 * Runs a three-page onboarding pager and, after the last page, sends the user to either the main
 * screen or a subscription screen. The A/B boot-guidance type decides whether each page is a video
 * or an image fragment. onCreate builds the pager first and then stores a navigation callback in
 * the shared GuideViewModel; that callback is invoked with a page index. The page-change listener
 * keeps currentPage current, and the callback reads it to advance. Swiping is disabled, so the
 * callback is the only way to move forward. Analytics events are sent when each page is shown and
 * when the user advances.
 */
package com.rensania.aiportrait.ui.guide

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.guide.GuidePagerAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.ActivityGuideBinding
import com.rensania.aiportrait.ui.subscribe.GuideSubscribeActivity
import com.rensania.base.component.BaseFragment
import kotlinx.coroutines.launch
import unnamed.AbTestConfig
import unnamed.AppPrefs
import unnamed.Event as EventTracker

class GuideActivity : BaseActivityVBind<ActivityGuideBinding>() {

    /**
     * Created on first access and scoped to this activity through ViewModelProvider(this).
     */
    val viewModel: GuideViewModel by lazy {
        ViewModelProvider(this)[GuideViewModel::class.java]
    }
    /**
     * Only the exact value "b" selects video pages; any other value falls through to image pages.
     * Each page's Data is passed as a Parcelable under the ".ExtData" argument key.
     */
    val firstPage: BaseFragmentVBind<*> by lazy {
        if (AbTestConfig.getBootGuidanceType() == "b") {
            GuideVideoFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(".ExtData", GuideVideoFragment.Data(
                        resId = R.raw.boot_video_1,
                        index = 0,
                        textTitle = R.string.massive_styles,
                        textDescription = R.string.massive_styles_descript
                    ))
                }
            }
        } else {
            GuideImageFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(".ExtData", GuideImageFragment.Data(
                        resId = R.mipmap.img_guide_1,
                        index = 0,
                        textTitle = R.string.massive_styles,
                        textDescription = R.string.massive_styles_descript
                    ))
                }
            }
        }
    }
    /**
     * The two variants give pages 2 and 3 different texts: video shows versatile looks and then
     * studio quality, while image shows them in the opposite order.
     */
    val secondPage: BaseFragmentVBind<*> by lazy {
        if (AbTestConfig.getBootGuidanceType() == "b") {
            GuideVideoFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(".ExtData", GuideVideoFragment.Data(
                        resId = R.raw.boot_video_3,
                        index = 1,
                        textTitle = R.string.versatile_looks,
                        textDescription = R.string.versatile_looks_descript
                    ))
                }
            }
        } else {
            GuideImageFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(".ExtData", GuideImageFragment.Data(
                        resId = R.mipmap.img_guide_2,
                        index = 1,
                        textTitle = R.string.studio_quality,
                        textDescription = R.string.studio_quality_descript
                    ))
                }
            }
        }
    }
    val thirdPage: BaseFragmentVBind<*> by lazy {
        if (AbTestConfig.getBootGuidanceType() == "b") {
            GuideVideoFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(".ExtData", GuideVideoFragment.Data(
                        resId = R.raw.boot_video_2,
                        index = 2,
                        textTitle = R.string.studio_quality,
                        textDescription = R.string.studio_quality_descript
                    ))
                }
            }
        } else {
            GuideImageFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable(".ExtData", GuideImageFragment.Data(
                        resId = R.mipmap.img_guide_3,
                        index = 2,
                        textTitle = R.string.versatile_looks,
                        textDescription = R.string.versatile_looks_descript
                    ))
                }
            }
        }
    }
    /**
     * Written only by onPageSelected. The navigation callback reads it to choose the next item.
     */
    var currentPage: Int = 0
    /**
     * Set from the fragment list size in initPager (3 here).
     */
    var pageCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager must have its adapter before the callback can change its current item.
        initPager()
        initEvent()
    }

    fun initEvent() {
        // Pages 0 and 1 move on to the next page; page 2 leaves the guide
        viewModel.callback.value = {
            when (it) {
                // The target page comes from currentPage, not from the index passed in. For
                // example, currentPage 1 moves to item 2. Only a press on the first page is
                // tracked.
                0, 1 -> {
                    if (currentPage == 0) {
                        EventTracker.event(this, "Guidance_Page_1_Next", "")
                    }
                    binding.guidePager.currentItem = currentPage + 1
                }
                2 -> {
                    // Runs in lifecycleScope, so the work is cancelled if the activity is
                    // destroyed before isSub() returns.
                    lifecycleScope.launch {
                        val isSubscribed = isSub()
                        // Only the subscribed branch clears the first-guide flag. An unsubscribed
                        // user is sent to the subscription screen with the flag still set.
                        if (isSubscribed) {
                            startActivity(Intent(this@GuideActivity, MainActivity::class.java))
                            AppPrefs.disableFirstGuide(this@GuideActivity)
                            finish()
                        } else {
                            startActivity(Intent(this@GuideActivity, GuideSubscribeActivity::class.java))
                            finish()
                        }
                        // This still runs after finish(), because finish() only schedules the
                        // activity's teardown and does not stop the coroutine.
                        EventTracker.event(this@GuideActivity, "Guidance_Page_2_Next", "")
                    }
                }
            }
        }
    }

    fun initPager() {
        // The casts throw ClassCastException if a page does not extend BaseFragment.
        val fragments = mutableListOf(
            firstPage as BaseFragment,
            secondPage as BaseFragment,
            thirdPage as BaseFragment
        )
        val adapter = GuidePagerAdapter(this, fragments)
        pageCount = fragments.size
        // With the limit equal to the page count, all three fragments stay created while the user
        // moves between pages.
        binding.guidePager.offscreenPageLimit = pageCount
        binding.guidePager.adapter = adapter
        // Blocks swiping, so pages change only through the navigation callback.
        binding.guidePager.isUserInputEnabled = false
        val bundle = Bundle().apply {
            // Tags every show event with the variant in upper case; for example, type "b" gives
            // "Guidance_Test_B".
            putString("Type", "Guidance_Test_${AbTestConfig.getBootGuidanceType().uppercase()}")
        }
        binding.guidePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Recorded before the events fire, so the navigation callback always advances from
                // the page currently shown.
                currentPage = position
                when (position) {
                    0 -> {
                        EventTracker.event(this@GuideActivity, "Guidance_Page_1_Show", bundle)
                        EventTracker.eventAfFirst(this@GuideActivity, "first_open_page1")
                    }
                    1 -> {
                        EventTracker.event(this@GuideActivity, "Guidance_Page_2_Show", bundle)
                        EventTracker.eventAfFirst(this@GuideActivity, "first_open_page2")
                    }
                    2 -> {
                        EventTracker.event(this@GuideActivity, "Guidance_Page_3_Show", bundle)
                    }
                }
            }
        })
    }
}
