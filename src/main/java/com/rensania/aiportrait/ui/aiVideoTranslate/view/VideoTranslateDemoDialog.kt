/*
 * Shows a bottom sheet that previews a demo video and offers to start a video translation.
 * VideoTranslateDemoDialog owns the visibility flag, logs an analytics event once, and hosts
 * DialogContentView inside a ModalBottomSheet. Both buttons in that content clear the flag through
 * onBack. DialogContentView and VideoView read the same LocalTranslateProgressState, so its
 * videoUrl drives both the placeholder overlay and the player's media item. VideoView keeps one
 * ExoPlayer per composition, feeds it the URL once that URL is non-blank, and shows it through an
 * inflated view-binding layout.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

import android.view.LayoutInflater
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.WindowInsets
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer

import com.rensania.aiportrait.databinding.LayoutViewExoplayFullCropCenterBinding
import com.rensania.aiportrait.ui.aiVideoTranslate.AiVideoTranslateProgressActivity

import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.LocalTranslateProgressState
import unnamed.VideoTranslateDemoSlots

/**
 * Builds the sheet body at a fixed 523 dp height with rounded top corners: a title, the video box,
 * a try button and a close button.
 */
@OptIn(UnstableApi::class, ExperimentalMaterial3Api::class)
@Composable
fun DialogContentView(onBack: () -> Unit) {
    val state = LocalTranslateProgressState.current
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().height(523.dp)
            .background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.padding(top = 16.dp).width(32.dp).height(3.dp))
        Text(
            text = stringResource(id = AiTextStringIds.demo_video),
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 18.dp),
            color = Color.Black,
            fontSize = 16.sp
        )
        // The aspect ratio makes height follow width: for example, a box 321 dp wide is about 200
        // dp tall.
        Box(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 20.dp)
                .aspectRatio(1.6045455f)
                .background(Color.Black, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // 使用Media3 Exoplayer实现自适应裁剪（CENTER_CROP，填充父容器并裁剪多余部分）
            VideoView()


            // Declared after VideoView, so it draws on top of the player. It stays visible while
            // videoUrl is null and animates away once a URL is present.
            androidx.compose.animation.AnimatedVisibility(
                visible = state.videoUrl == null,
                modifier = Modifier.fillMaxSize(),
                content = VideoTranslateDemoSlots.animatedContent()
            )
        }
        // Logs the tap first, then opens the progress screen only when a URL exists. The sheet
        // closes either way.
        Button(
            onClick = {
                AnalyticsTracker.event(context, "VideoTrans_Popup_Tryfree", "")
                val videoPath = state.videoUrl

                videoPath?.let {
                    // Passes the URL with the fixed values 0L and true.
                    AiVideoTranslateProgressActivity.start(context, videoPath, 0L, true)
                }

                onBack()
            },
            modifier = Modifier.fillMaxWidth().padding(start = 15.dp, top = 35.dp, end = 15.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            contentPadding = PaddingValues(),
            content = VideoTranslateDemoSlots.buttonContent()
        )
        // Only dismisses the sheet; it starts no screen and logs no event.
        Button(
            onClick = {
                onBack()
            },
            modifier = Modifier.padding(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp).fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            contentPadding = PaddingValues(),
            content = VideoTranslateDemoSlots.confirmButtonContent()
        )

        // navigationBarsPadding runs before height, so the spacer reserves 24 dp plus the
        // navigation-bar inset. The sheet's own content insets are set to zero.
        Spacer(modifier = Modifier.navigationBarsPadding().height(24.dp))
    }
}


/**
 * Plays the demo URL on loop, muted controls hidden, filling the box it sits in.
 */
@OptIn(UnstableApi::class)
@Composable
private fun VideoView(){
    val context = LocalContext.current
    val clickState = LocalTranslateProgressState.current
    // Keyless remember keeps the same player across recompositions, until onDispose releases it.
    val player = remember {
        ExoPlayer.Builder(context).build()
    }

    val videoSize = remember { mutableStateOf(IntSize.Zero) }

    // Reruns whenever videoUrl changes. Each non-blank URL is appended to the player's playlist,
    // and a size listener is registered alongside it.
    LaunchedEffect(clickState.videoUrl) {
        if (!clickState.videoUrl.isNullOrBlank()) {
            // The non-null assertion holds because the check above excludes null and blank values.
            val mediaItem = MediaItem.fromUri(clickState.videoUrl!!)
            player.addMediaItem(mediaItem)


            player.addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize_: VideoSize) {
                    super.onVideoSizeChanged(videoSize_)
                    // Copies the decoded frame width and height into Compose state.
                    videoSize.value = IntSize(videoSize_.width, videoSize_.height)
                }
            })

        }
    }

    // Keyed on Unit, so play is requested once on entry. Cleanup runs when VideoView leaves
    // composition, for example when the sheet is hidden.
    DisposableEffect(Unit) {
        player.play()
        onDispose {
            player.release()
            player.pause()
        }
    }


    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs only when the view is first created. It binds the shared player, hides
        // playback controls, loops the current item, and prepares and starts playback.
        AndroidView(
            factory = { ctx ->
                val binding = LayoutViewExoplayFullCropCenterBinding.inflate(
                    LayoutInflater.from(ctx)
                )

                binding.playView.apply {
                    setPlayer(player)
                    setUseController(false)
                }

                player.apply {
                    repeatMode = Player.REPEAT_MODE_ONE
                    volume = 1f
                    prepare()
                    play()
                }
                binding.root
            },
            modifier = Modifier.fillMaxSize()
        )
    }



}



/**
 * Returns the visibility flag so the caller can read or reset it. The flag starts true, so the
 * sheet appears on first composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoTranslateDemoDialog():MutableState<Boolean>{
    // Used only by confirmValueChange below. The fraction is value divided by maxValue: 0 of 400
    // gives 0f and the change is accepted, while 100 of 400 gives 0.25 and it is rejected.
    val scroll = rememberScrollState()
    val context = LocalContext.current

    // Sheet state changes are only accepted while the content is scrolled to the top
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = {
        val fraction =  scroll.value.toFloat() / scroll.maxValue
        fraction == 0f
    })
    val showBottomSheet = remember { mutableStateOf(true) }
    // Keyed on Unit, so the event is logged once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsTracker.event(context, "VideoTrans_Popup_Sample", "")
    }

    // When the flag turns false, the sheet leaves composition, which disposes VideoView and
    // releases its player.
    if (showBottomSheet.value) {
        ModalBottomSheet(
            onDismissRequest = {
                showBottomSheet.value = false
            },
            sheetState = sheetState,
            dragHandle = VideoTranslateDemoSlots.dragHandle(),
            containerColor = Color.Transparent,
            contentWindowInsets = { WindowInsets(0,0,0,0) },
            properties = ModalBottomSheetProperties()
        ) {
                DialogContentView(onBack = {
                    showBottomSheet.value = false
                })
        }
    }

    // Returns the same remembered instance the sheet's callbacks write to.
    return  showBottomSheet
}
