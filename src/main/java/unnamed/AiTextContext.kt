package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * State of the AI text screen, shared by its text-to-image and text-to-video tabs through a
 * composition local. The lists are the screen's fixed choices and examples; the states are what
 * the user has entered and picked.
 */
class AiTextContext(
    val styleList: List<StyleItem>,
    val imageSizeList: List<RatioItem>,
    val examplePrompts: List<String>,
    /** One drawable per entry of examplePrompts, at the same index. */
    val exampleImages: List<Int>,
    /** The text-to-video example prompts. */
    val promptList: List<String>,
) {
    // Text to image

    val promptText: MutableState<String> = mutableStateOf("")

    /** Set when generation is asked for with a blank prompt; shows the input's red border. */
    val isPromptError: MutableState<Boolean> = mutableStateOf(false)

    /** 0 to 3, for 1 to 4 images. */
    val quantityIndex: MutableIntState = mutableIntStateOf(0)

    /** Position in styleList. */
    val selectedStyleIndex: MutableIntState = mutableIntStateOf(0)

    /** Position in imageSizeList. */
    val selectedSizeIndex: MutableIntState = mutableIntStateOf(0)

    /** While the keyboard is open the generate button floats above it. */
    val isKeyboardOpen: MutableState<Boolean> = mutableStateOf(false)

    /** Makes the random prompt click event of this tab fire once. */
    val hasReportedTextClick: MutableState<Boolean> = mutableStateOf(false)

    // Text to video

    val inputText: MutableState<String> = mutableStateOf("")

    val inputError: MutableState<Boolean> = mutableStateOf(false)

    /** One of "16:9", "9:16" and "1:1". */
    val aspectRatio: MutableState<String> = mutableStateOf("16:9")

    /** Makes the random prompt click event of this tab fire once. */
    val hasTrackedClick: MutableState<Boolean> = mutableStateOf(false)
}

/** The AI text screen's state, which AiTextScreen provides to both tabs' views. */
val LocalAiTextContext = staticCompositionLocalOf<AiTextContext> { error("no AiTextContext provided") }
