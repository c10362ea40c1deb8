package com.rensania.aiportrait

import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.ui.guide.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        return launcher.started.map { it.javaClass.simpleName } to activity
    }

    @Test
    fun aFirstRunGoesFromTheSplashToTheGuide() {
        val (started, activity) = launch()
        assertEquals(listOf("WelcomeActivity", "GuideActivity"), started)
        assertEquals(GuideActivity::class.java, activity.javaClass)
    }

    @Test
    fun aReturningRunGoesFromTheSplashToTheMainScreenWithItsTwoTabs() {
        AppPrefs.disableFirstGuide(RuntimeEnvironment.getApplication())
        val (started, activity) = launch()
        assertEquals(listOf("WelcomeActivity", "MainActivity"), started)
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab)!!
        assertEquals(2, tabs.tabCount)

        // The home tab shows the stand-in's banners and each category's templates; nothing is
        // paid, so the VIP templates carry the badge.
        val epoxy = activity.findViewById<EpoxyRecyclerView>(R.id.epoxy)!!
        val models = (epoxy.adapter as EpoxyControllerAdapter).copyOfModels
        assertEquals(1, models.filterIsInstance<CarouselBannerModel>().size)
        val templates = models.filterIsInstance<CarouselModel_>().flatMap { it.models() }.filterIsInstance<HomeTempItemModel>()
        assertEquals(
            listOf("template100" to false, "template101" to true, "template102" to false, "template103" to true,
                "template110" to false, "template111" to true, "template112" to false),
            templates.map { it.mediaUrl.substringAfterLast('/').substringBefore('.') to it.showVipIcon }
        )
    }
}
