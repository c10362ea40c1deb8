/*
 * Starts the operational activity by class name through AppLauncher, with a string SOURCE extra
 * and an int CATEGORY_ID extra. It waits for the list to fill, then checks the English titles of
 * the adapter's templates in order.
 */
package com.rensania.aiportrait.ui.adsAct

import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.detail.DetailAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppLauncher
import testsupport.settle

/** The operational page opened by the host on a category lists that category's templates from the material service. */
@RunWith(RobolectricTestRunner::class)
class OperationalPageTest {

    @Test
    fun theOperationalPageListsTheTemplatesOfItsCategory() {
        val page = AppLauncher().launchActivity(
            ".ui.adsAct.OperationalActivity", mapOf("SOURCE" to "push"), mapOf("CATEGORY_ID" to 1002)
        )!!
        // The list or its adapter may not exist yet, so a missing count reads as 0 and polling
        // continues.
        settle { (page.findViewById<RecyclerView>(R.id.rv)?.adapter?.itemCount ?: 0) > 0 }
        val templates = (page.findViewById<RecyclerView>(R.id.rv)!!.adapter as DetailAdapter).data
        assertEquals(listOf("Oil Painting", "Watercolor", "Sketch"), templates.map { it.title.translate.en })
    }
}
