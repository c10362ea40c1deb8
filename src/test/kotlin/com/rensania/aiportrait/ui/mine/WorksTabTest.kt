/*
 * Deletes a work through the works tab's row menu and checks both the list and the history store.
 * The store is emptied and given one work before the app launches, so the tab opens with a single
 * row. Both the menu's delete and the confirmation dialog must be clicked before the row leaves.
 */
package com.rensania.aiportrait.ui.mine

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppLauncher
import testsupport.settle

/** The works tab: a work deleted through its menu leaves the list and the works history. */
@RunWith(RobolectricTestRunner::class)
class WorksTabTest {

    @Test
    fun aWorkDeletedFromItsMenuLeavesTheListAndTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        val dao = DataBase.getInstance(app).getHistoryDao()
        // The store outlives a test in this process: only this test's work is in it.
        dao.getAllHistory().forEach { dao.deleteHistory(it) }
        dao.insertHistory(HistoryData(0, app.cacheDir.path + "/out.png", app.cacheDir.path + "/in.png", 100, 2, "job-1", null, 1, 3))
        val main = AppLauncher().launchReturning()
        // Tab 1 is the works tab. Idling the main looper lets its fragment be created before the
        // list is looked up.
        main.findViewById<TabLayout>(R.id.main_tab)!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val works = main.findViewById<RecyclerView>(R.id.rv)!!
        settle { works.childCount == 1 }
        assertEquals(1, works.adapter!!.itemCount)

        works.getChildAt(0).findViewById<View>(R.id.more)!!.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.delete)!!.performClick()
        // The confirmation dialog appears through the main looper, so the looper is idled before
        // the dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation's first button deletes.
        (ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_one_tv)!!.parent as View).performClick()
        // The list empties only after the deletion reaches it, so the count is awaited before the
        // store is checked.
        settle { works.adapter!!.itemCount == 0 }
        assertTrue(dao.getAllHistory().isEmpty())
        assertEquals(0, works.adapter!!.itemCount)
    }
}
