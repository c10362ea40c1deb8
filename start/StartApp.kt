package start

import android.Manifest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`, with `-Dstart.returning=true` for a
 * user who has seen the guide and the home screen's first-use guide): with the backend stand-in running (surefire's listener starts it),
 * starts the app from its launcher, lets the splash run out and prints the activity where the app then is and a PNG of its screen. It
 * checks nothing. With `-Dstart.activity=<class>` it starts that declared activity as the host does (see [AppLauncher.launchActivity]).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val launcher = AppLauncher()
        // The device's pictures and videos: a copy of each file in the folder, which the user lets the app read.
        System.getProperty("start.media")?.let { folder ->
            File(folder).listFiles { file -> file.isFile }.orEmpty().sorted().forEach { launcher.addMedia(it) }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
        val target = System.getProperty("start.activity")
        val activity = when {
            target != null -> launcher.launchActivity(target, extras("start.extra."), extras("start.intextra.").mapValues { it.value.toInt() }) ?: return
            System.getProperty("start.returning") == "true" -> launcher.launchReturning()
            else -> launcher.launch()
        }
        val png = launcher.screenshot(activity, File("target/start/${activity.javaClass.simpleName}.png"))
        println("started: " + launcher.started.joinToString(" -> ") { it.javaClass.simpleName })
        println("activity: " + activity.javaClass.name)
        println("screen: " + png.absolutePath)
    }

    /** The system properties that begin with [prefix], keyed by the rest of their names. */
    private fun extras(prefix: String): Map<String, String> =
        System.getProperties().stringPropertyNames().filter { it.startsWith(prefix) }
            .associate { it.removePrefix(prefix) to System.getProperty(it) }
}
