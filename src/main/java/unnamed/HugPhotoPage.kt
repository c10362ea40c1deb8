package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.ui.mediaPicker.compose.MediaPickerComposeActivity

/** What AiHugActivity hands its page: the hug template picked and where it was opened from. */
class ComposeBaseArgs(val detail: Detail?, val entrance: String, val detailIndex: Int, val templateName: String)

val LocalComposeBaseArgs = staticCompositionLocalOf<ComposeBaseArgs> { error("No hug template provided") }

/**
 * The hug photo page of a two-person or one-person hug template (fun types 12 and 16): its
 * preview, then the choice of a couple's photo (select type 0) or a solo photo (1), each opening
 * the picker for that photo.
 */
@Composable
fun AiHugSelectPhotoPage() {
    val args = LocalComposeBaseArgs.current
    val context = LocalContext.current
    val detail = args.detail ?: return
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).statusBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(detail.title.translate.getTransByLanguage(), color = Color.White)
        AsyncImage(model = detail.previewUrl, contentDescription = null, modifier = Modifier.fillMaxWidth().weight(1f))
        listOf(0 to R.string.hug_couple, 1 to R.string.hug_solo).forEach { (selectType, label) ->
            Button(modifier = Modifier.fillMaxWidth(), onClick = {
                context.startActivity(
                    MediaPickerComposeActivity.openHugWithSelect(
                        context, detail.config, detail, selectType, args.detailIndex, args.templateName, args.entrance
                    )
                )
            }) { Text(stringResource(label)) }
        }
    }
}
