/*
 * Hosts the video cut step of video translation. The start helper puts a video path under
 * "VideoPath" and a link flag under "isLinkVideo" on the intent. The activity reads both back
 * lazily and wraps them in a TranslateProgressState. It provides that state through a composition
 * local so EditVideoContent can read it, then logs a page-view event.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import java.io.Serializable
import unnamed.ActivityIntentSource
import unnamed.Event as AnalyticsTracker
import unnamed.EditVideoContent
import unnamed.ExtraPair
import unnamed.IntentBuilder
import unnamed.TranslateLocals
import unnamed.TranslateProgressState

class AiVideoTranslateEditVideoActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        /**
         * photoPath is stored under the "VideoPath" key, and these key strings must match the ones
         * read back by the lazy properties below. isLinkVideo is false when the caller omits it.
         */
        fun start(context: Context, photoPath: String, isLinkVideo: Boolean = false) {
            val intent = IntentBuilder.prepare(Intent(context, AiVideoTranslateEditVideoActivity::class.java))
            IntentBuilder.putExtra(intent, ExtraPair.of("VideoPath", photoPath))
            IntentBuilder.putExtra(intent, ExtraPair.of("isLinkVideo", isLinkVideo))
            IntentBuilder.start(intent, context)
        }
    }

    // Reads the extra lazily, choosing the Intent getter by the requested type
    private val videoPath: String? by lazy(LazyThreadSafetyMode.NONE) {
        // The value is computed once on first access, which happens inside setContent's
        // composition. NONE mode skips synchronization.
        val intent = ActivityIntentSource.intentOf(this)
        val type = String::class.java
        val key = "VideoPath"
        when {
            Bundle::class.java.isAssignableFrom(type) -> intent.getBundleExtra(key) as? String
            // String is not a Bundle but does implement CharSequence, so this branch wins and the
            // later Serializable branch is never reached. An absent extra, or a CharSequence that
            // is not a String, gives null.
            CharSequence::class.java.isAssignableFrom(type) -> intent.getCharSequenceExtra(key) as? String
            Parcelable::class.java.isAssignableFrom(type) -> intent.getParcelableExtra<Parcelable>(key) as? String
            Serializable::class.java.isAssignableFrom(type) -> intent.getSerializableExtra(key) as? String
            BooleanArray::class.java.isAssignableFrom(type) -> intent.getBooleanArrayExtra(key) as? String
            ByteArray::class.java.isAssignableFrom(type) -> intent.getByteArrayExtra(key) as? String
            CharArray::class.java.isAssignableFrom(type) -> intent.getCharArrayExtra(key) as? String
            DoubleArray::class.java.isAssignableFrom(type) -> intent.getDoubleArrayExtra(key) as? String
            FloatArray::class.java.isAssignableFrom(type) -> intent.getFloatArrayExtra(key) as? String
            IntArray::class.java.isAssignableFrom(type) -> intent.getIntArrayExtra(key) as? String
            LongArray::class.java.isAssignableFrom(type) -> intent.getLongArrayExtra(key) as? String
            ShortArray::class.java.isAssignableFrom(type) -> intent.getShortArrayExtra(key) as? String
            else -> throw IllegalArgumentException("Illegal value type $type for key \"$key\"")
        }
    }

    /**
     * This uses the same lookup as videoPath but with the boxed java.lang.Boolean class. The
     * primitive boolean class matches none of the branches and would reach the throw.
     */
    private val isLinkVideo: Boolean? by lazy(LazyThreadSafetyMode.NONE) {
        val intent = ActivityIntentSource.intentOf(this)
        val type = Boolean::class.javaObjectType
        val key = "isLinkVideo"
        when {
            Bundle::class.java.isAssignableFrom(type) -> intent.getBundleExtra(key) as? Boolean
            CharSequence::class.java.isAssignableFrom(type) -> intent.getCharSequenceExtra(key) as? Boolean
            Parcelable::class.java.isAssignableFrom(type) -> intent.getParcelableExtra<Parcelable>(key) as? Boolean
            // java.lang.Boolean is not a Bundle, CharSequence or Parcelable, but it is
            // Serializable, so this branch is taken. A missing key or a value of another type
            // gives null.
            Serializable::class.java.isAssignableFrom(type) -> intent.getSerializableExtra(key) as? Boolean
            BooleanArray::class.java.isAssignableFrom(type) -> intent.getBooleanArrayExtra(key) as? Boolean
            ByteArray::class.java.isAssignableFrom(type) -> intent.getByteArrayExtra(key) as? Boolean
            CharArray::class.java.isAssignableFrom(type) -> intent.getCharArrayExtra(key) as? Boolean
            DoubleArray::class.java.isAssignableFrom(type) -> intent.getDoubleArrayExtra(key) as? Boolean
            FloatArray::class.java.isAssignableFrom(type) -> intent.getFloatArrayExtra(key) as? Boolean
            IntArray::class.java.isAssignableFrom(type) -> intent.getIntArrayExtra(key) as? Boolean
            LongArray::class.java.isAssignableFrom(type) -> intent.getLongArrayExtra(key) as? Boolean
            ShortArray::class.java.isAssignableFrom(type) -> intent.getShortArrayExtra(key) as? Boolean
            else -> throw IllegalArgumentException("Illegal value type $type for key \"$key\"")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            // A null flag from a missing or mistyped extra becomes false here, while a null
            // videoPath is passed through unchanged.
            CompositionLocalProvider(
                TranslateLocals.get()
                    .provides(
                        TranslateProgressState(
                            videoPath = videoPath,
                            isLinkVideo = isLinkVideo ?: false
                        )
                    )
            ) {
                // Composables inside this block read the provided TranslateProgressState through
                // the local.
                EditVideoContent()
            }
        }

        AnalyticsTracker.event(this, "VideoTrans_CutPage", "")
    }
}
