package backendstub

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Starts the backend stand-in before the first test of the run (surefire's listener), so that the
 * app's host setting is in place before any app of a test starts and reads it.
 */
class BackendListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        TestBackend.url
    }
}
