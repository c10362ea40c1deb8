package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The composition local of the video-translate edit screen's [TranslateProgressState]. Reading it
 * outside AiVideoTranslateEditVideoActivity's provider throws.
 */
object TranslateLocals {
    private val local = staticCompositionLocalOf<TranslateProgressState> {
        error("No TranslateProgressState provided")
    }

    fun get(): ProvidableCompositionLocal<TranslateProgressState> = local
}

/** The name the video-translate pages read [TranslateLocals] under. */
val LocalTranslateProgressState: ProvidableCompositionLocal<TranslateProgressState> = TranslateLocals.get()
