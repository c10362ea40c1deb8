package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * State of the AI music page, handed to its composables through a composition local and to
 * AiMusicViewModel.generateMusic. The lists are the page's fixed choices and examples; the states
 * are what the user has entered and picked.
 */
class MusicPageState(
    /** Option groups; the user picks at most one option in each. */
    val styleOptions: List<StyleOption>,
    /** The example songs of the grid. */
    val examples: List<Example>,
    /** Style pages; the first one fills the style row. */
    val pages: List<Page>,
    /** Prompt hints; the dice button picks one at random. */
    val hintResIds: List<Int>,
) {
    val prompt: MutableState<String> = mutableStateOf("")

    /** The hint shown while the prompt is blank, and the title used when it is. */
    val hintRes: MutableIntState = mutableIntStateOf(hintResIds.first())

    /** Position of the selected style in the style row. */
    val selectedIndex: MutableIntState = mutableIntStateOf(0)

    /** True while the first style (the default) is selected. */
    val isDefaultSelected: MutableState<Boolean> = mutableStateOf(true)

    val usePresetStyle: MutableState<Boolean> = mutableStateOf(false)

    val enabledLiveData: MutableState<Boolean> = mutableStateOf(false)

    val currentIndex: MutableIntState = mutableIntStateOf(0)

    val showMoreDialog: MutableState<Boolean> = mutableStateOf(false)

    val showClearDialog: MutableState<Boolean> = mutableStateOf(false)

    /** Raised by one on each tap of the create button. */
    val generateTrigger: MutableIntState = mutableIntStateOf(0)

    /** A group of options; selectedIndex is a position in options, or -1 for none. */
    class StyleOption(@StringRes val titleRes: Int, val options: MutableList<Option>) {
        val selectedIndex: MutableIntState = mutableIntStateOf(-1)
    }

    class Option(@StringRes val labelRes: Int)

    /**
     * An example song. type names its kind (a string resource); linkedIndex, when set, is the
     * labelRes of the option of the first group that goes with it.
     */
    class Example(
        @StringRes val nameRes: Int,
        @DrawableRes val imageRes: Int,
        val audioUrl: String,
        @StringRes val type: Int,
        @StringRes val linkedIndex: Int?,
    )

    /** A page of styles; selectedIndex is a position in styles. */
    class Page(val styles: List<StyleProvider>) {
        val selectedIndex: MutableIntState = mutableIntStateOf(0)
    }

    /** A music style; label is the text that goes into the generation prompt. */
    class StyleProvider(
        @StringRes val nameRes: Int,
        @DrawableRes val imageRes: Int,
        val label: String,
    )
}
