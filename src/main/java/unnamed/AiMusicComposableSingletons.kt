package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.ui.aiMusic.page.AiMusicPage
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.viewmodel.aiMusic.AiMusicViewModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's pink-to-orange gradient, as the selected style's border draws it. */
val BrandBrush: Brush = Brush.horizontalGradient(listOf(Color(0xFFEE2FFF), Color(0xFFFF7A00)))

/**
 * Lays its children out in rows of [columns] equal cells, [horizontalSpacing] between the cells
 * of a row and [verticalSpacing] between the rows; each row is as tall as its tallest child.
 */
@Composable
fun ImageGridLayout(
    columns: Int,
    horizontalSpacing: Dp,
    verticalSpacing: Dp,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val gap = horizontalSpacing.roundToPx()
        val cellWidth = ((constraints.maxWidth - gap * (columns - 1)) / columns).coerceAtLeast(0)
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = cellWidth, maxWidth = cellWidth, minHeight = 0)) }
        val rows = placeables.chunked(columns)
        val rowHeights = rows.map { row -> row.maxOf { it.height } }
        val height = rowHeights.sum() + verticalSpacing.roundToPx() * (rows.size - 1).coerceAtLeast(0)
        layout(constraints.maxWidth, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            var y = 0
            rows.forEachIndexed { index, row ->
                row.forEachIndexed { column, placeable -> placeable.placeRelative(column * (cellWidth + gap), y) }
                y += rowHeights[index] + verticalSpacing.roundToPx()
            }
        }
    }
}

/** The AI music page's state, provided by AiMusicActivity's content. */
val LocalMusicPageState = staticCompositionLocalOf<MusicPageState> { error("No MusicPageState provided") }

/** Whether the user has a subscription, which decides how the title bar totals the credits. */
val LocalHasSubscription = compositionLocalOf { false }

/**
 * The AI music screen's content: [AiMusicPage] in the app's theme, with the page state (its
 * choices, the example songs and the prompt hints) and the subscription flag provided.
 */
object AiMusicComposableSingletons {
    val musicScreen: @Composable () -> Unit = {
        val state = remember { musicPageState() }
        val hasSubscription by produceState(false) { value = ParamUtils.isSubscribe() }
        AppTheme {
            CompositionLocalProvider(
                LocalMusicPageState provides state,
                LocalHasSubscription provides hasSubscription
            ) {
                AiMusicPage()
            }
        }
    }

    private fun musicPageState(): MusicPageState {
        // The example songs; each is linked to the option of the first group of its own kind.
        val kinds = listOf(
            R.string.love_song to "love_song",
            R.string.happy_birthday to "happy_birthday",
            R.string.rappin_my_life to "rappin_my_life",
            R.string.rockin_road to "rockin_road"
        )
        return MusicPageState(
            styleOptions = listOf(
                MusicPageState.StyleOption(
                    R.string.music_create, kinds.map { MusicPageState.Option(it.first) }.toMutableList()
                )
            ),
            examples = kinds.map { (name, file) ->
                MusicPageState.Example(
                    name, R.drawable.img_ai_music_loading_bg, "https://cdn.example/music/examples/$file.wav", name, name
                )
            },
            // The default style adds nothing to the prompt.
            pages = listOf(
                MusicPageState.Page(
                    listOf(MusicPageState.StyleProvider(R.string.music_style_default, R.drawable.img_ai_music_loading_bg, ""))
                )
            ),
            hintResIds = listOf(R.string.music_prompt_hint_1, R.string.music_prompt_hint_2),
        )
    }
}

/** Asks for the account's credits, which the title bar shows, when the page opens. */
@Composable
fun AiMusicPageSetup() {
    val activity = LocalContext.current.findActivity() ?: return
    val pointsViewModel = viewModel<PointsBuyViewModel>(viewModelStoreOwner = activity)
    LaunchedEffect(Unit) {
        pointsViewModel.getPointsData(activity)
    }
}

/**
 * Starts the music job on each tap of the create button, with the loading screen following it,
 * and opens the finished song on the share page.
 */
@Composable
fun AiMusicPageEffects() {
    val state = LocalMusicPageState.current
    val activity = LocalContext.current.findActivity() ?: return
    val musicViewModel = viewModel<AiMusicViewModel>(viewModelStoreOwner = activity)
    val loadingViewModel = viewModel<LoadingViewModel>(viewModelStoreOwner = activity)
    // 0 is the page before any tap.
    LaunchedEffect(state.generateTrigger.intValue) {
        if (state.generateTrigger.intValue == 0) return@LaunchedEffect
        val loadingModel = LoadingModel()
        loadingViewModel.loadingState.value = loadingModel
        withContext(Dispatchers.IO) {
            musicViewModel.generateMusic(activity, loadingModel, state)
        }
    }
    DisposableEffect(musicViewModel) {
        val observer = Observer<String> { jobId ->
            ShareActivity.start(activity, ShareActivity.Data(id = jobId))
            activity.finish()
        }
        musicViewModel.getJobIdLiveData().observe(activity, observer)
        onDispose { musicViewModel.getJobIdLiveData().removeObserver(observer) }
    }
}
