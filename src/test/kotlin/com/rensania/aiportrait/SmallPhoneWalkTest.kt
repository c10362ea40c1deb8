package com.rensania.aiportrait

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.ui.detail.TemplateDetailActivity
import com.rensania.aiportrait.ui.guide.GuideActivity
import com.rensania.aiportrait.ui.setting.AboutUsActivity
import com.rensania.aiportrait.ui.setting.HelpCenterActivity
import com.rensania.aiportrait.ui.setting.SettingActivity
import com.rensania.aiportrait.ui.setting.SettingLanguageActivity
import com.rensania.aiportrait.ui.subscribe.GuideSubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import testsupport.descendants
import testsupport.keepWork
import testsupport.settle
import java.time.Duration

/**
 * The app on a phone of 360 by 740 dp, followed by touch from its first screen: each control that
 * is touched has a size, lies whole on the screen and, touched at its centre as a finger does,
 * does its job.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class SmallPhoneWalkTest {
    private val launcher = AppLauncher()

    /** Touches [control] at its centre, through its window, as a finger does; gives the screen where the app then is. */
    private fun touch(control: View): Activity {
        val name = control.resources.getResourceEntryName(control.id.takeIf { it > 0 } ?: android.R.id.content)
        val onScreen = IntArray(2).also { control.getLocationOnScreen(it) }
        val screen = control.resources.displayMetrics
        assertTrue("$name is ${control.width}x${control.height} px", control.width > 0 && control.height > 0)
        assertTrue(
            "$name at ${onScreen.toList()} lies off the ${screen.widthPixels}x${screen.heightPixels} screen",
            onScreen[0] >= 0 && onScreen[1] >= 0 &&
                onScreen[0] + control.width <= screen.widthPixels && onScreen[1] + control.height <= screen.heightPixels
        )
        val inWindow = IntArray(2).also { control.getLocationInWindow(it) }
        val (x, y) = inWindow[0] + control.width / 2f to inWindow[1] + control.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            control.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        return launcher.follow()
    }

    private fun Activity.find(id: Int): View = findViewById<View>(id)!!

    @Test
    fun aFirstRunGoesThroughTheGuideByTouch() {
        val guide = launcher.launch() as FragmentActivity
        assertEquals(GuideActivity::class.java, guide.javaClass)
        var now: Activity = guide
        while (now === guide) {
            // The page in view is the one whose Continue lies on the screen.
            val next = (guide.window.decorView as ViewGroup).descendants()
                .first { it.id == R.id.continueBtn && IntArray(2).also(it::getLocationOnScreen)[0] in 0 until it.rootView.width }
            now = touch(next)
        }
        assertTrue(launcher.started.any { it is GuideSubscribeActivity })
    }

    @Test
    fun aReturningUserReachesTheTemplatesTheWorksAndTheSettingsByTouch() {
        keepWork(Color.BLUE)
        val main = launcher.launchReturning()
        val home = main.find(R.id.epoxy) as RecyclerView
        // A category's header row opens its templates.
        val category = home.descendants().first { it.id == R.id.title && (it.parent as View).hasOnClickListeners() }
        val detail = touch(category.parent as View)
        assertEquals(TemplateDetailActivity::class.java, detail.javaClass)
        touch(detail.find(R.id.back))
        assertTrue(detail.isFinishing)

        val tabs = main.find(R.id.main_tab) as TabLayout
        touch(tabs.getTabAt(1)!!.view)
        assertEquals(1, tabs.selectedTabPosition)
        // A work's menu, then its delete and the confirmation's Delete.
        val works = main.find(R.id.rv) as RecyclerView
        settle { works.childCount == 1 }
        touch(works.getChildAt(0).findViewById<View>(R.id.more)!!)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        touch(menu.findViewById<View>(R.id.delete)!!)
        touch(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_one)!!)
        settle { works.childCount == 0 }
        assertEquals(0, works.childCount)
        val settings = touch(main.find(R.id.setting))
        assertEquals(SettingActivity::class.java, settings.javaClass)
        val rows = settings.find(R.id.rv_setting_item) as RecyclerView
        listOf(SettingLanguageActivity::class.java, HelpCenterActivity::class.java, AboutUsActivity::class.java)
            .forEachIndexed { row, screen ->
                val opened = touch(rows.getChildAt(row))
                assertEquals(screen, opened.javaClass)
                touch(opened.find(R.id.back))
                assertTrue(opened.isFinishing)
            }
        touch(settings.find(R.id.back))
        assertTrue(settings.isFinishing)
    }
}
