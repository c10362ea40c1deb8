package com.rensania.aiportrait.ui.share.view

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.rensania.aiportrait.R
import unnamed.ShareAiMusicState

/** The music share page's state, provided by ShareActivity for a music work. */
val LocalShareViewModel = staticCompositionLocalOf<ShareAiMusicState> { error("No ShareAiMusicState provided") }

/** What the music share page shows: the song's card, the song playing, or its cover video. */
object Constants {
    const val IMG_MODE = 0
    const val AUDIO_MODE = 1
    const val VIDEO_MODE = 2
}

/** The song's cover, as the audio view shows it. */
@Composable
fun AiMusicInfoCard() {
    AsyncImage(
        model = LocalShareViewModel.current.fileUrl.value,
        contentDescription = "",
        modifier = Modifier.size(150.dp).clip(RoundedCornerShape(10.dp)),
        error = painterResource(R.drawable.img_ai_music_loading_bg),
        contentScale = ContentScale.Crop
    )
}
