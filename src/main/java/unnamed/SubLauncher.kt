/*
 * Turns opening the subscribe screen into a suspend call that resumes with
 * ParamUtils.isSubscribe() after the screen returns. activity must be set and registerLauncher
 * called before the activity starts, as registerForActivityResult requires. openPay or start then
 * launches the intent on the main scope and suspends. The onResult field carries the result
 * callback back to the waiting continuation, and while running is true, launch starts no second
 * screen.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.ui.subscribe.SubscribeActivity
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SubLauncher {

    private var running = false

    lateinit var activity: AppCompatActivity

    /**
     * Extras accumulate, since openPay uses putAll and nothing here clears them, so keys from
     * earlier calls are sent again unless overwritten.
     */
    private val extras = Bundle()

    private var launcher: ActivityResultLauncher<Intent>? = null

    private var onResult: () -> Unit = {}

    fun registerLauncher() {
        launcher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onResult()
        }
    }

    /**
     * block runs with this instance as receiver so the caller can configure it before launching;
     * the outer continuation resumes with launch's result.
     */
    suspend fun start(block: SubLauncher.() -> Unit): Boolean {
        return suspendCoroutine {
            block()
            activity.lifecycleScope.launch(CoroutineScopes.main) {
                it.resume(launch())
            }
        }
    }

    private suspend fun launch(): Boolean {
        return suspendCoroutine {
            if (!running) {
                // Replaced on each launch so the registered callback resumes the current request's
                // continuation.
                onResult = {
                    activity.lifecycleScope.launch(CoroutineScopes.main) {
                        it.resume(ParamUtils.isSubscribe())
                    }
                    running = false
                }
                running = true
                // launcher stays null until registerLauncher runs.
                launcher?.launch(
                    Intent(activity, SubscribeActivity::class.java).apply {
                        putExtras(this@SubLauncher.extras)
                    },
                )
            }
        }
    }

    /**
     * Opens the subscribe screen with the extras of bundle (the feature it sells for, as
     * "Function", and the "payPoint"); resumes with the subscription state after it closes.
     */
    suspend fun openPay(bundle: Bundle): Boolean {
        extras.putAll(bundle)
        return start()
    }

    /**
     * Same as start(block) without a setup step; openPay calls it after merging its bundle.
     */
    suspend fun start(): Boolean {
        return suspendCoroutine {
            activity.lifecycleScope.launch(CoroutineScopes.main) {
                it.resume(launch())
            }
        }
    }
}
