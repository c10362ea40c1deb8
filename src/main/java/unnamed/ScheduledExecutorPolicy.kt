/*
 * Turns on remove-on-cancel for a ScheduledThreadPoolExecutor through a setter that is looked up
 * by reflection once, when the object initializes. trySetRemoveOnCancelPolicy returns true only if
 * that call went through; other executor types, an absent method or any thrown error give false.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

internal object ScheduledExecutorPolicy {
    // Looked up reflectively; null when the method is not available
    private val removeOnCancelMethod: Method? = try {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy",
            java.lang.Boolean.TYPE
        )
    } catch (t: Throwable) {
        null
    }

    fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean {
        try {
            return if (executor is ScheduledThreadPoolExecutor &&
                removeOnCancelMethod != null
            ) {
                removeOnCancelMethod.invoke(executor, true)
                true
            } else {
                false
            }
        } catch (thrown: Throwable) {
            return false
        }
    }
}
