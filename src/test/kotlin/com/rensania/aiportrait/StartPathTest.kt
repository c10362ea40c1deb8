/*
 * Launches the app through AppLauncher under Robolectric and checks where the splash leads. On a
 * first run it leads to the guide, whose continue buttons are clicked page by page until an
 * activity start is recorded, which must be the subscription offer. With the first guide turned
 * off in AppPrefs, it leads to the main screen, whose tab count and home list models are checked.
 * The launch helper returns the simple names of the activities the launcher started, in order,
 * with the activity it ends on.
 */
package com.rensania.aiportrait

import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.ui.guide.GuideActivity
import com.rensania.aiportrait.ui.subscribe.GuideSubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import start.AppLauncher
import unnamed.AppPrefs
import unnamed.CarouselBannerModel
import unnamed.HomeTempItemModel

/** The app started from its launcher, as the start command does, through the splash. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    private fun launch(): Pair<List<String>, android.app.Activity> {
        val launcher = AppLauncher()
        val activity = launcher.launch()
        // Simple class names keep the expected lists short, for example "WelcomeActivity". The
        // pair puts the names first and the activity second, which is the order each test
        // destructures.
        return launcher.started.map { it.javaClass.simpleName } to activity
    }

    @Test
    fun aFirstRunGoesFromTheSplashToTheGuide() {
        val (started, activity) = launch()
        assertEquals(listOf("WelcomeActivity", "GuideActivity"), started)
        assertEquals(GuideActivity::class.java, activity.javaClass)

        // Continuing through the guide's pages ends in the guide's subscription offer.
        val guide = activity as FragmentActivity
        val pager = guide.findViewById<ViewPager2>(R.id.guide_pager)!!
        var next: Intent? = null
        // Each pass clicks the current page's continue button and lets two seconds of main-looper
        // time run. It then polls for a started activity, and the first one found ends the loop.
        while (next == null && pager.currentItem < pager.adapter!!.itemCount) {
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" followed by its item
            // id, which by default is its position.
            guide.supportFragmentManager.findFragmentByTag("f" + pager.currentItem)!!.requireView()
                .findViewById<View>(R.id.continueBtn)!!.performClick()
            // Advances the paused main looper's clock by two seconds, running posted and delayed
            // tasks such as page turns or a deferred start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // nextStartedActivity removes and returns the oldest recorded start, or null if there
            // is none.
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        assertEquals(GuideSubscribeActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun aReturningRunGoesFromTheSplashToTheMainScreenWithItsTwoTabs() {
        // Turning off the first guide before launch makes the splash choose the main screen
        // instead of the guide.
        AppPrefs.disableFirstGuide(RuntimeEnvironment.getApplication())
        val (started, activity) = launch()
        assertEquals(listOf("WelcomeActivity", "MainActivity"), started)
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab)!!
        assertEquals(2, tabs.tabCount)

        // The home tab shows the stand-in's banners and each category's templates; nothing is
        // paid, so the VIP templates carry the badge.
        val epoxy = activity.findViewById<EpoxyRecyclerView>(R.id.epoxy)!!
        // Takes a snapshot of the models the Epoxy controller has built.
        val models = (epoxy.adapter as EpoxyControllerAdapter).copyOfModels
        assertEquals(1, models.filterIsInstance<CarouselBannerModel>().size)
        // Template items sit inside carousel models, so each carousel's own models are flattened
        // in carousel order before the template items are kept.
        val templates = models.filterIsInstance<CarouselModel_>().flatMap { it.models() }.filterIsInstance<HomeTempItemModel>()
        // Each media URL is cut to its file name without the extension; a URL ending in
        // "/template101.png" gives "template101", paired with its VIP badge flag.
        assertEquals(
            listOf("template100" to false, "template101" to true, "template102" to false, "template103" to true,
                "template110" to false, "template111" to true, "template112" to false),
            templates.map { it.mediaUrl.substringAfterLast('/').substringBefore('.') to it.showVipIcon }
        )
    }
}
