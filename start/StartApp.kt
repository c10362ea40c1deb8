package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`, with `-Dstart.returning=true` for a
 * user who has seen the guide and the home screen's first-use guide): with the backend stand-in running (surefire's listener starts it),
 * starts the app from its launcher, lets the splash run out and prints the activity where the app then is and a PNG of its screen. It
 * checks nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        val launcher = AppLauncher()
        val activity = if (System.getProperty("start.returning") == "true") launcher.launchReturning() else launcher.launch()
        val png = launcher.screenshot(activity, File("target/start/${activity.javaClass.simpleName}.png"))
        println("started: " + launcher.started.joinToString(" -> ") { it.javaClass.simpleName })
        println("activity: " + activity.javaClass.name)
        println("screen: " + png.absolutePath)
    }
}
