package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

/**
 * Builds the launch intents of the activities' start functions: prepare, then one putExtra per
 * extra, then start.
 */
object IntentBuilder {

    /** Returns the same intent; the extras are put on it afterwards. */
    fun prepare(intent: Intent): Intent = intent

    /**
     * Puts one key and value on the intent. The value's type picks the Bundle slot, as bundleOf
     * does; a type a Bundle cannot hold throws IllegalArgumentException.
     */
    fun putExtra(intent: Intent, extra: Pair<String, Any?>): Intent = intent.putExtras(bundleOf(extra))

    fun start(intent: Intent, context: Context) {
        context.startActivity(intent)
    }
}

/** One intent extra, a key with its value, for [IntentBuilder.putExtra]. */
object ExtraPair {
    fun of(key: String, value: Any?): Pair<String, Any?> = key to value
}
