/*
 * Builds the AI video translate screen and the parts its progress page and demo dialog draw with.
 * AiVideoTranslateContent holds one TranslateProgressState, pointed at the bundled demo video, and
 * provides it through LocalTranslateProgressState, so rememberLanguagePopupState and the other
 * readers share it. The language popup writes the picked language into that state's task. A video
 * picked from the device is turned into a file, and its path opens the edit page; a pasted link
 * goes to the link view model instead. The demo slot builders return composable lambdas that the
 * demo dialog places in its own scopes.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.UriUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.ui.aiVideoTranslate.AiVideoTranslateEditVideoActivity
import com.rensania.aiportrait.ui.aiVideoTranslate.view.VideoTranslateDemoDialog
import com.rensania.aiportrait.viewmodel.aiVideoTranslate.AiVideoLinkDownlaodViewModel
import kotlinx.coroutines.launch

/** Whether the user subscribes, as the video-translate progress page prices and counts credits. */
val LocalAppTheme = compositionLocalOf { false }

/** Set while a video-translate job is being started. */
@Composable
fun rememberDialogState(): MutableState<Boolean> = remember { mutableStateOf(false) }

/**
 * The target languages of the video-translate progress page: while the returned flag is set, their
 * list shows, and a tap sets the page's task and closes it.
 */
@Composable
fun rememberLanguagePopupState(): MutableState<Boolean> {
    // Remembered across recompositions, so the caller opens and closes the list by toggling this
    // same object that is returned below.
    val shown = remember { mutableStateOf(false) }
    // Read here, outside the dialog, so each tap writes into the state the page provides rather
    // than one looked up inside the dialog's window.
    val state = LocalTranslateProgressState.current
    if (shown.value) {
        // Dismissing by back or an outside tap only hides the list; the task keeps its earlier
        // value.
        Dialog(onDismissRequest = { shown.value = false }) {
            Column(
                Modifier.background(Color(0xFF22242A), RoundedCornerShape(12.dp)).padding(vertical = 8.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Rows follow TRANSLATE_LANGUAGES order, which is ascending by job code (1, 2, 3,
                // 4, 7, ... 14), not by label.
                TRANSLATE_LANGUAGES.forEach { task ->
                    Text(
                        text = stringResource(id = task.label),
                        color = Color.White,
                        fontSize = 16.sp,
                        modifier = Modifier.fillMaxWidth().antiShakeClick {
                            // A tap stores the whole TranslateTask, its code together with its
                            // label, then hides the list, so one tap both chooses and dismisses.
                            state.task.value = task
                            shown.value = false
                        }.padding(horizontal = 24.dp, vertical = 12.dp)
                    )
                }
            }
        }
    }
    return shown
}

/** The languages a video translates to, under the codes the job takes. */
private val TRANSLATE_LANGUAGES = listOf(
    1 to R.string.lang_english, 2 to R.string.lang_spanish, 3 to R.string.lang_french, 4 to R.string.lang_german,
    7 to R.string.lang_japanese, 8 to R.string.lang_korean, 9 to R.string.lang_hindi, 11 to R.string.lang_indonesian,
    12 to R.string.lang_russian, 13 to R.string.lang_turkish, 14 to R.string.lang_chinese
).map { (status, label) -> TranslateTask(status, R.drawable.a_icon, label) }

/** The demo dialog's parts. */
object VideoTranslateDemoSlots {
    /** Covers the demo's player while it has no video. */
    fun animatedContent(): @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Black, RoundedCornerShape(12.dp)))
    }

    /**
     * Uses the same two gradient colors as BrandBrush, filling the row's width behind the
     * free-trial label.
     */
    fun buttonContent(): @Composable RowScope.() -> Unit = {
        Box(
            Modifier.fillMaxWidth().background(Brush.horizontalGradient(listOf(Color(0xFFEE2FFF), Color(0xFFFF7A00))), RoundedCornerShape(8.dp))
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center
        ) { Text(stringResource(id = R.string.try_it_free), color = Color.White, fontSize = 16.sp) }
    }

    /**
     * The plain light button of the demo, with the dark text that its light fill needs.
     */
    fun confirmButtonContent(): @Composable RowScope.() -> Unit = {
        Box(
            Modifier.fillMaxWidth().background(Color(0xFFEDEDED), RoundedCornerShape(8.dp)).padding(vertical = 14.dp),
            contentAlignment = Alignment.Center
        ) { Text(stringResource(id = R.string.got_it), color = Color.Black, fontSize = 16.sp) }
    }

    /**
     * A short rounded bar above the demo sheet's content.
     */
    fun dragHandle(): @Composable () -> Unit = {
        Box(Modifier.padding(top = 8.dp).width(32.dp).height(3.dp).background(Color(0xFFBDBDBD), RoundedCornerShape(2.dp)))
    }
}

/**
 * The AI video translate screen: a video is chosen from the device's videos, or downloaded from a
 * pasted link, and opened on the edit page; the demo shows a translated sample.
 */
@Composable
fun AiVideoTranslateContent() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Created once per composition of the screen. The raw demo resource is addressed as an
    // android.resource URI built from the package name, so the progress state starts on the
    // bundled demo video.
    val state = remember {
        TranslateProgressState(null, false).apply { videoUrl = "android.resource://${context.packageName}/${R.raw.demo_video}" }
    }
    // Scoped to the activity, so this is the instance the activity's other readers get. It is null
    // when the context has no activity, and the link button then does nothing.
    val linkViewModel: AiVideoLinkDownlaodViewModel? = context.findActivity()?.let { viewModel<AiVideoLinkDownlaodViewModel>(it) }
    val link = remember { mutableStateOf("") }
    val demoShown = remember { mutableStateOf(false) }
    // A cancelled pick gives a null uri and nothing happens. Otherwise the uri is turned into a
    // file, and that file's absolute path opens the edit page.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { UriUtils.uri2File(it) }?.let { AiVideoTranslateEditVideoActivity.start(context, it.absolutePath) }
    }
    AppTheme {
        CompositionLocalProvider(LocalTranslateProgressState provides state) {
            Column(
                Modifier.fillMaxSize().background(Color(0xFF0C0C0F)).padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // VideoOnly limits the system picker to videos, so images never reach the
                // callback.
                Button(onClick = { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)) }, Modifier.fillMaxWidth()) {
                    Text(stringResource(id = R.string.choice_a_video))
                }
                OutlinedTextField(
                    value = link.value,
                    onValueChange = { link.value = it },
                    label = { Text(stringResource(id = R.string.paste_a_video_link)) },
                    modifier = Modifier.fillMaxWidth()
                )
                // A blank link is ignored. The link is trimmed before analysis, so spaces picked
                // up by a paste don't reach the view model.
                Button(onClick = {
                    val activity = context.findActivity() ?: return@Button
                    if (link.value.isNotBlank()) scope.launch { linkViewModel?.analyzeLink(activity, link.value.trim()) }
                }, Modifier.fillMaxWidth()) {
                    Text(stringResource(id = R.string.goon))
                }
                Button(onClick = { demoShown.value = true }, Modifier.fillMaxWidth()) {
                    Text(stringResource(id = R.string.demo_video))
                }
            }
            // The demo dialog is composed only while this flag is set.
            if (demoShown.value) {
                val sheet = VideoTranslateDemoDialog()
                // Keyed on the dialog's own visibility. When the dialog reports itself hidden,
                // demoShown is cleared, which removes the dialog from composition, so the next tap
                // of the demo button creates a fresh one.
                LaunchedEffect(sheet.value) { if (!sheet.value) demoShown.value = false }
            }
        }
    }
}
