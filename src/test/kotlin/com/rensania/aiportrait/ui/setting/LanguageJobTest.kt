/*
 * Follows the settings path from the main screen to the language list, picks a language, and
 * checks that the main screen made afterwards shows its materials in that language. Each screen
 * change is taken from the launcher's record of started activities. A screen's texts are all
 * TextView texts under its decor view.
 */
package com.rensania.aiportrait.ui.setting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import testsupport.descendants
import unnamed.AppPrefs

/** The language job: a language chosen in the settings is the one the home screen's materials come in. */
@RunWith(RobolectricTestRunner::class)
class LanguageJobTest {

    private fun Activity.views(): Sequence<View> = (window.decorView as ViewGroup).descendants()

    private fun Activity.texts() = views().filterIsInstance<TextView>().map { it.text.toString() }.toList()

    @Test
    fun aLanguageChosenInTheSettingsIsTheHomeScreensLanguage() {
        val launcher = AppLauncher()
        val main = launcher.launchReturning()
        assertTrue(main.texts().contains("Trending"))

        // The works tab's settings button, the settings' first row, then Spanish.
        main.findViewById<TabLayout>(R.id.main_tab)!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.setting)!!.performClick()
        val settings = launcher.follow()
        settings.findViewById<RecyclerView>(R.id.rv_setting_item)!!.getChildAt(0).performClick()
        val languages = launcher.follow()
        // A row is taken to be a view group directly under a RecyclerView that holds the wanted
        // label. That way the checkbox looked up next is the row's own.
        val spanish = languages.views().first { it is ViewGroup && it.descendants().any { v -> v is TextView && v.text == "Espafiol" } && it.parent is RecyclerView }
        spanish.findViewById<View>(R.id.checkbox)!!.performClick()
        val now = launcher.follow()
        // The choice closes the language list and a new MainActivity is the next started screen.
        assertTrue(languages.isFinishing)
        assertEquals("es", AppPrefs.getLanguage())
        // The main screen, made anew, shows the stand-in's materials in Spanish.
        assertEquals(MainActivity::class.java, now.javaClass)
        assertTrue(now.texts().contains("Tendencias"))
        // The old label must be gone as well, so a screen showing both languages fails.
        assertFalse(now.texts().contains("Trending"))
    }
}
