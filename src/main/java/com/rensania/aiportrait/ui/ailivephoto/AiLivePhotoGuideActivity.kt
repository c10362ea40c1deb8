/*
 * Opens the live photo guide screen. start puts a first-entry flag and a source string into an
 * intent. The activity reads them back lazily through intentOf when onCreate builds its Compose
 * content. Both values seed a LivePhotoGuideState, which is provided to AiLivePhotoGuideScreen
 * through LocalActionDispatcher, and a show event is logged after the content is set.
 */
package com.rensania.aiportrait.ui.ailivephoto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import unnamed.ActivityIntentSource
import unnamed.Event as AnalyticsTracker
import unnamed.IntentBuilder
import unnamed.LivePhotoGuideState
import unnamed.LocalActionDispatcher

class AiLivePhotoGuideActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        fun start(context: Context, isFirst: Boolean, source: String) {
            val intent = IntentBuilder.prepare(Intent(context, AiLivePhotoGuideActivity::class.java))
            IntentBuilder.putExtra(intent, "IS_FIRST" to isFirst)
            IntentBuilder.putExtra(intent, "SOURCE" to source)
            IntentBuilder.start(intent, context)
        }
    }

    /**
     * The intent is read only on first access, during composition in onCreate; if the extra is
     * missing, this falls back to false.
     */
    private val isFirst by intentOf("IS_FIRST", false)
    /**
     * Because the default is a String, intentOf uses getStringExtra; a missing extra returns null,
     * the cast fails, and the value becomes "Home".
     */
    private val source by intentOf("SOURCE", "Home")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            CompositionLocalProvider(
                LocalActionDispatcher provides LivePhotoGuideState().apply {
                    setFirstEntry(isFirst)
                    setSource(source)
                }
            ) {
                AiLivePhotoGuideScreen()
            }
        }
        // This event is logged on every onCreate, so it fires again whenever the activity is
        // recreated.
        AnalyticsTracker.event(this, "LivePhoto_Guid_Show", "")
    }
}

// Lazily reads the intent extra matching the default's type; falls back to the default
// when the extra is missing or of another type.
private inline fun <reified T : Any> Activity.intentOf(key: String, default: T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        val intent = ActivityIntentSource.intentOf(this)
        // The getter is chosen from the default's runtime type, not from T; for example, a default
        // of 0 (an Int) reads the extra with getIntExtra.
        val value: Any? = when (default) {
            is Boolean -> intent.getBooleanExtra(key, default)
            is Byte -> intent.getByteExtra(key, default)
            is Char -> intent.getCharExtra(key, default)
            is Double -> intent.getDoubleExtra(key, default)
            is Float -> intent.getFloatExtra(key, default)
            is Int -> intent.getIntExtra(key, default)
            is Long -> intent.getLongExtra(key, default)
            is Short -> intent.getShortExtra(key, default)
            is CharSequence -> intent.getStringExtra(key)
            else -> throw IllegalArgumentException(
                "Illegal value type " + default.javaClass.toString() + " for key \"" + key + "\""
            )
        }
        // The safe cast falls back to the default when the value is null or not a T, as happens
        // when a string extra is absent.
        value as? T ?: default
    }
