package unnamed

import backendstub.TestBackend
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

class SingletonClientTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun start() {
            TestBackend.url
            AppInitializer.init()
        }
    }

    private val client = SingletonClient.getInstance()

    private fun homeMaterial(palette: Int) = runBlocking {
        val request = client.newRequest("https://material.service.example", false)
        client.postData(request, "/api/client/getmaterial", mapOf("palette_type_id" to palette, "effect_type" to "effect128"))
    }

    @Test
    fun materialRequestReachesTheStandInAndParses() {
        val result = homeMaterial(788)!!
        assertTrue(result.isSuccess())
        val effect = Gson().toJsonTree(result.getData()).asJsonObject.getAsJsonObject("effect128")
        val config = effect.getAsJsonArray("category")[0].asJsonObject.getAsJsonArray("detail")[0].asJsonObject["config"].asString
        val themes = Gson().fromJson(config, com.google.gson.JsonArray::class.java).map { it.asJsonObject["themes"].asString }
        assertEquals(listOf("Trending", "Classic"), themes)
    }

    @Test
    fun failingCodeIsNotSuccess() {
        val result = homeMaterial(-5)!!
        assertFalse(result.isSuccess())
        assertEquals(404, result.getCode())
    }
}
