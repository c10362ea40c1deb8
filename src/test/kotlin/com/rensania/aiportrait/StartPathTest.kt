package com.rensania.aiportrait

import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.ui.guide.GuideActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppLauncher
import unnamed.AppPrefs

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
    }
}
