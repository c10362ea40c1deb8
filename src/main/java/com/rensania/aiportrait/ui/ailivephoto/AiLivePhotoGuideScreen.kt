/*
 * Once a photo is picked, the guide lets the user open the prompt dialog. The shared photo state
 * comes from LocalActionDispatcher. The picking holder decides what is drawn: while it holds a
 * target, PhotoPicker fills the screen and the guide draws nothing. When the holder is cleared,
 * the guide returns, with the slot showing state.photo. The generate button only raises the flag
 * that bottomInputSheetDialog returns.
 */
package com.rensania.aiportrait.ui.ailivephoto

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.ailivephoto.view.bottomInputSheetDialog
import unnamed.AppTheme
import unnamed.LocalActionDispatcher
import unnamed.PhotoPicker
import unnamed.PhotoSlot

/**
 * The AI live photo guide in its plainest form: the guide's example, the photo slot, which opens
 * the app's media picker over the screen, and the generate button, which opens the prompt dialog
 * (bottomInputSheetDialog) once a photo is picked; the dialog's own generate starts the job.
 */
@Composable
fun AiLivePhotoGuideScreen() {
    val state = LocalActionDispatcher.current
    // Holds the state that a picked photo goes into, or null when no picker is open; PhotoSlot
    // receives it together with state.photo.
    val picking = remember { mutableStateOf<MutableState<String?>?>(null) }
    // Called before the early return below, so the dialog stays composed while the picker is open.
    val promptDialog = bottomInputSheetDialog()
    PhotoPicker(picking)
    // While a pick is under way the guide itself is skipped, so the picker is the only content on
    // screen.
    if (picking.value != null) return

    AppTheme {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(stringResource(R.string.ai_livephoto), style = MaterialTheme.typography.titleLarge)
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Image(painterResource(R.drawable.livephoto_example), null, Modifier.size(120.dp))
                    Text(stringResource(R.string.livephoto_example))
                }
                // The slot takes 60% of the column's width and is centred.
                PhotoSlot(R.string.livephoto_photo, state.photo, picking, Modifier.fillMaxWidth(0.6f).align(Alignment.CenterHorizontally))
                // Stays disabled until state.photo holds a value, so the prompt dialog cannot be
                // opened without a photo.
                Button(
                    onClick = { promptDialog.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.photo.value != null
                ) { Text(stringResource(R.string.generate_button)) }
            }
        }
    }
}
