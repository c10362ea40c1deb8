/*
 * Shows a finished picture under a close mark, with a save button and a share button below it. The
 * picture is decoded once per path. Saving writes it to the album on an IO coroutine and toasts
 * the outcome. Sharing puts the path in AppSettings.sharedImage before ShareActivity starts.
 */
package unnamed

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ToastUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.share.ShareActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** How ComposeSaveActivity's result is to be shown: whether the job reported it as NSFW. */
class ResultDisplayConfig {
    /**
     * False unless whoever provides the config sets it.
     */
    var isNsfw = false
}

/**
 * With no provider above it, a fresh config with isNsfw false is used. Because the local is
 * static, providing a different instance recomposes everything under the provider.
 */
val LocalResultDisplayConfig = staticCompositionLocalOf { ResultDisplayConfig() }

/**
 * The result screen of a finished picture: the picture at [mediaPath], saved to the album as the
 * result screens save one (ImageGallerySaver) or handed to the share page as SaveActivity hands
 * it; the close mark leaves the screen.
 */
@Composable
fun SaveResultScreen(featureType: FeatureType, mediaPath: String) {
    // The !! throws when findActivity returns null, so this screen must be composed inside an
    // activity.
    val activity = LocalContext.current.findActivity()!!
    val scope = rememberCoroutineScope()
    // Decoded again only when mediaPath changes. A missing or undecodable file gives a null
    // bitmap, which leaves the middle of the screen empty.
    val picture = remember(mediaPath) { BitmapFactory.decodeFile(mediaPath)?.asImageBitmap() }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Image(
            painterResource(R.drawable.white_close_icon),
            stringResource(R.string.close),
            Modifier.clickable { activity.finish() }
        )
        if (picture != null) {
            // Weight 1 takes all the height between the close mark and the buttons, and Fit keeps
            // the picture's proportions inside it.
            Image(picture, mediaPath, Modifier.weight(1f).fillMaxWidth(), contentScale = ContentScale.Fit)
        } else {
            // Takes the same space as the picture would, so the buttons stay at the bottom.
            Spacer(Modifier.weight(1f))
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Launched in the composition's scope, so a save still running when the screen leaves
            // composition is cancelled before its toast.
            Button(onClick = {
                scope.launch {
                    // The gallery write runs off the main thread. withContext then returns to the
                    // launching dispatcher, so the toast is shown from there.
                    val file = withContext(CoroutineScopes.io) {
                        ImageGallerySaver.saveImageFromPath(mediaPath, mediaPath, activity.getString(R.string.app_name))
                    }
                    // A null file counts as a failed save and is reported with the no-album-access
                    // text.
                    ToastUtils.showShort(if (file != null) R.string.save_succeed else R.string.no_access_to_the_album_the_photo_save_failed)
                }
            }, Modifier.weight(1f)) { Text(stringResource(R.string.save)) }
            // The path goes to the share page through AppSettings.sharedImage, not through the
            // Data argument, so it must be set before the start.
            Button(onClick = {
                AppSettings.sharedImage = mediaPath
                ShareActivity.start(activity, ShareActivity.Data())
            }, Modifier.weight(1f)) { Text(stringResource(R.string.share_with_friends)) }
        }
    }
}
