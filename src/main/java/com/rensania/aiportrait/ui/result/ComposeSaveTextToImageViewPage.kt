/*
 * Pictures are loaded once per job id inside produceState. On the IO dispatcher, every history row
 * is read and only rows with a matching jobId are kept. Each kept row's imageUrl is decoded into a
 * bitmap, and rows with no path or an undecodable file are dropped. Until loading finishes the
 * list is empty, and only the close icon shows. Each bitmap travels with its file path, so save
 * and share act on the stored file rather than the decoded image.
 */
package com.rensania.aiportrait.ui.result

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ToastUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.share.ShareActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppSettings
import unnamed.ImageGallerySaver
import unnamed.LocalJobId
import unnamed.findActivity

/**
 * The text-to-image result page: the pictures of the job that LocalJobId names, as the works
 * history keeps them, one below the other, each with its save (to the album) and share actions.
 */
@Composable
fun ComposeSaveTextToImageViewPage() {
    val context = LocalContext.current
    // Read on every composition; since produceState is keyed on it, a different id starts a fresh
    // load.
    val jobId = LocalJobId.current.getJobId()
    val scope = rememberCoroutineScope()
    // Starts as an empty list, so the first frame shows no pictures.
    val pictures by produceState(emptyList<Pair<String, ImageBitmap>>(), jobId) {
        value = withContext(Dispatchers.IO) {
            // The whole history is fetched and then filtered in memory, so each load reads every
            // saved work.
            DataBase.getInstance(context).getHistoryDao().getAllHistory()
                .filter { it.jobId == jobId }
                .mapNotNull { work -> work.imageUrl?.let { path -> BitmapFactory.decodeFile(path)?.let { path to it.asImageBitmap() } } }
        }
    }
    Column(Modifier.fillMaxSize().background(colorResource(R.color.DarkBg))) {
        Image(
            painter = painterResource(R.drawable.white_close_icon),
            contentDescription = null,
            modifier = Modifier.padding(15.dp).size(24.dp).clickable { context.findActivity()?.finish() },
        )
        // weight(1f) gives the list all the height left below the close icon.
        LazyColumn(Modifier.weight(1f)) {
            // Each entry is destructured into the file path used by the buttons and the bitmap
            // that is drawn.
            items(pictures) { (path, bitmap) ->
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().padding(15.dp),
                    contentScale = ContentScale.FillWidth,
                )
                // Both buttons take weight(1f), so they split the row evenly.
                Row(Modifier.fillMaxWidth().padding(horizontal = 15.dp), horizontalArrangement = Arrangement.spacedBy(15.dp)) {
                    Button(modifier = Modifier.weight(1f), onClick = {
                        scope.launch(Dispatchers.IO) {
                            // Saves from the file path on the IO dispatcher, passing null as the
                            // second argument and the app's name as the album name.
                            val saved = ImageGallerySaver.saveImageFromPath(path, null, context.getString(R.string.app_name))
                            // A null result shows no message at all.
                            if (saved != null) ToastUtils.showShort(R.string.the_photo_has_been_saved_to_your_gallery)
                        }
                    }) { Text(stringResource(R.string.save)) }
                    // ShareActivity gets only Data(false); the picture reaches it through
                    // AppSettings.sharedImage, which is set just before it starts.
                    Button(modifier = Modifier.weight(1f), onClick = {
                        AppSettings.sharedImage = path
                        ShareActivity.start(context, ShareActivity.Data(false))
                    }) { Text(stringResource(R.string.share_with_friends)) }
                }
            }
        }
    }
}
