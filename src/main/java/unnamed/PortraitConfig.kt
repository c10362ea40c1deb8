package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * State of one edit screen (object removal, partial redraw, tattoo), handed to the screen through
 * a composition local. The launching activity passes the picked media path as both URLs.
 */
class PortraitConfig(val mediaUrl: String, val originUrl: String) {
    /** How the area to process is chosen: by hand until the screen switches to AUTO. */
    val mode: MutableState<ProcessMode> = mutableStateOf(ProcessMode.MANUAL)
}

/** What an edit screen's composition local carries: the screen's [PortraitConfig]. */
class PortraitConfigHolder(val config: PortraitConfig)

/** The composition local that an edit screen's activity provides and its content reads. */
val LocalPortraitConfig = staticCompositionLocalOf<PortraitConfigHolder> { error("No PortraitConfig provided") }
