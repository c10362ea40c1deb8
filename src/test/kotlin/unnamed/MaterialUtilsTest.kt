package unnamed

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The material service reached through the app's own client and loader, answered by the stand-in (started for the run by backendstub.BackendListener). */
@RunWith(RobolectricTestRunner::class)
class MaterialUtilsTest {
    /** Runs the loader off the main thread while the main looper, where it posts its work, turns. */
    private fun <T> load(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    @Test
    fun homeCategoriesAndTheirTemplatesComeFromTheMaterialService() {
        val home = load { MaterialUtils.getHomeCategory() }!!
        assertEquals(listOf("Trending", "Classic"), home.map { it.themes })

        val category = load { MaterialUtils.getCatDetailByTypeId(home[1].categoryId) }!!
        assertEquals(listOf("Oil Painting", "Watercolor", "Sketch"), category.detail.map { it.title.translate.en })
        assertEquals(listOf(1002, 1002, 1002), category.detail.map { it.typeId })
    }

    @Test
    fun aFailingAnswerGivesNoCategory() {
        assertNull(load { MaterialUtils.getMaterialByTypeIdEffectCenter(-5) })
    }
}
