package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rensania.aiportrait.model.materialApiBean.Detail

/**
 * What the video template page shares with its composables: the launch arguments of
 * AiVideoTemplateActivity and the state of the template picked in the row.
 */
class ItemCallbacks(
    typeName: String,
    cacheDataFromNative: String,
    videoPath: String,
    paletteId: Int,
    locationIndex: Int,
    entrance: String
) {
    /** Style name that goes into the analytics values. */
    val styleName: String = typeName

    /** Cache key of the template list handed over by the caller; empty when it is fetched. */
    val templateKey: String = cacheDataFromNative

    /** The user's picture passed in by the launcher; empty when none was. */
    val imagePath: String = videoPath

    /** Category whose templates are fetched when there is no [templateKey]. */
    val categoryId: Int = paletteId

    /** Row index selected when the page opens. */
    val position: Int = locationIndex

    /** Where the page was opened from, "AI_Lab" or "AI_Video" among others. */
    val kind: String = entrance

    /** Analytics name of the template being used, set when the user taps to use it. */
    var templateName: String = ""

    val selectedDetailState: MutableState<Detail?> = mutableStateOf(null)
    val selectedIndexState: MutableState<Int> = mutableStateOf(locationIndex)
    val videoUrlState: MutableState<String> = mutableStateOf("")
    val previewUrlState: MutableState<String> = mutableStateOf("")

    /** Credits the selected template costs. */
    val consumeCreditState: MutableState<Int> = mutableStateOf(0)
}
