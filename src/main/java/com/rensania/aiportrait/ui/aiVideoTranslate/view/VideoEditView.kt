/*
 * Builds a video trimming screen: a preview plays a local video file, a timeline picks start and
 * end times, and a button cuts that range and opens the translation progress screen. VideoEditView
 * owns the player, play flag, video size and start and end times as remembered state and passes
 * them down to CommonVideoPreView and VideoTransVideoCutTimeLine, so all three read and write the
 * same values. The preview composable creates the ExoPlayer and writes it into the shared player
 * state, and the timeline is only composed once that state is non-null. Cutting runs on an IO
 * coroutine and hands the resulting file path to AiVideoTranslateProgressActivity.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.view

import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.ui.aiVideoTranslate.AiVideoTranslateProgressActivity
import com.rensania.videoediting.VideoCutTimeBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.CropView
import kotlinx.coroutines.Dispatchers
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import unnamed.PathConfig
import unnamed.RememberStateHelper
import androidx.compose.ui.text.TextStyle
import com.rensania.aiportrait.R.drawable as ToBackIcons
import kotlinx.coroutines.delay
import unnamed.findActivity
import unnamed.launchCatching

/**
 * Plays the file at videoPath in a CropView and reports the video's pixel size back through
 * videoSize; the caller-supplied player state receives the ExoPlayer this composable creates and
 * releases.
 */
@Composable
fun CommonVideoPreView(
    videoPath: String? = null,
    player: MutableState<ExoPlayer?> = mutableStateOf(null),
    isPlaying: MutableState<Boolean> = mutableStateOf(false),
    videoSize: MutableState<Size> = mutableStateOf(Size(0f, 0f)),
    onClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val cropView = remember { mutableStateOf<CropView?>(null) }
    LaunchedEffect(videoPath) {
        // A missing path or a file that no longer exists closes the hosting activity after a
        // toast, so the rest of the screen is never used without a source.
        if (videoPath == null || !FileUtils.isFileExists(videoPath)) {
            context.findActivity()?.showToast(AiTextStringIds.tostext2)
            context.findActivity()?.finish()
        }
    }
    // 释放 player资源
    DisposableEffect(Unit) {
        player.value = ExoPlayer.Builder(context)
            .build()
        player.value?.addMediaItem(MediaItem.fromUri(Uri.fromFile(videoPath?.let { File(it) })))
        player.value?.prepare()
        player.value?.play()
        // Each size change from the decoder is copied into videoSize, which the AndroidView update
        // block reads to resize the CropView.
        player.value?.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSizeInner: VideoSize) {
                super.onVideoSizeChanged(videoSizeInner)
                videoSize.value = Size(
                    videoSizeInner.width.toFloat(),
                    videoSizeInner.height.toFloat()
                )
            }
        })
        onDispose {
            player.value?.release()
        }
    }
    // Runs when the update block first stores the CropView, which happens only after the player
    // exists; it binds the player's output to that view and calling play then pause leaves the
    // player paused.
    LaunchedEffect(cropView.value) {
        player.value?.setVideoTextureView(cropView.value)
        player.value?.play()
        player.value?.pause()
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The update block reads videoSize, so it runs again whenever the decoded size changes and
        // passes the new width and height to the view.
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .antiShakeClick {
                    onClick()
                },
            factory = { context -> CropView(context) },
            update = {
                it.setSize(videoSize.value.width, videoSize.value.height)
                cropView.value = it
            },
        )
    }
}
/**
 * Trim screen for one video: shows the preview, a play/pause pill with a position/length timer,
 * the cut timeline, and a continue button that cuts the selected range.
 */
@androidx.annotation.OptIn(UnstableApi::class)
@Composable
fun VideoEditView(
    videoPath: String,
    fromEditPage:Boolean= false
) {
    val player = remember {
        mutableStateOf<ExoPlayer?>(null)
    }
    // isPlaying
    val isPlaying = remember {
        mutableStateOf(false)
    }
    // 视频大小
    val videoSize = remember {
        mutableStateOf(Size(0f, 0f))
    }
    // Player Time Line
    // 开始时机时间
    val startTime = remember {
        mutableLongStateOf(0L)
    }
    // 结束时机时间
    val endTime = remember {
        mutableLongStateOf(0L)
    }
    val isCutting = RememberStateHelper.rememberBooleanState()
    val context = LocalContext.current
    val timeText = remember {
        mutableStateOf("")
    }
    // Formatting in UTC makes a millisecond count print as plain minutes and seconds, for example
    // 75000 becomes 01:15 with no time-zone offset added.
    val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Refreshes the timer once a second after a one-second delay; the position is shown relative
    // to the range start, so with start 10000, position 25000 and end 70000 the text reads
    // 00:15/01:00.
    LaunchedEffect(Unit) {
        delay(1000)
        while (true) {
            val current = player.value?.currentPosition?.minus(startTime.longValue)
            timeText.value = dateFormat.format(current) + "/" + dateFormat.format(
                endTime.longValue - startTime.longValue
            )
            isCutting.value = false
            delay(1000)
        }
    }
    // 布局
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        // 视频展示层
        Box(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Main Video
            CommonVideoPreView(
                videoPath, player, isPlaying, videoSize
            ) {
                // Tapping the preview and tapping the icon below both flip the same isPlaying flag
                // that the timeline receives.
                isPlaying.value = isPlaying.value.not()
            }
        }
        // Play/Pause
        Row(
            modifier = Modifier
                .padding(top = 45.dp)
                .width(140.dp)
                .height(30.dp)
                .align(Alignment.CenterHorizontally)
                .background(Color(0xff292a2f), RoundedCornerShape(15.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is chosen from isPlaying, so it changes as soon as the flag flips.
            Image(
                painter = painterResource(id = if (isPlaying.value) ToBackIcons.pasue_icon else ToBackIcons.play_icon),
                contentDescription = "",
                modifier = Modifier
                    .antiShakeClick {
                        isPlaying.value = isPlaying.value.not()
                    }
                    .padding(start = 10.dp)
                    .width(18.dp)
                    .height(18.dp),
            )
            // Timer
            Text(
                text = timeText.value,
                fontSize = 13.sp,
                color = Color.White,
                modifier = Modifier.padding(start = 18.dp),
            )
        }

        Spacer(Modifier.height(50.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // 时间线轨迹
            player.value?.let {
                // Thumbnails for the timeline go under the cache directory, while the cut result
                // goes under the output directory.
                VideoTransVideoCutTimeLine(isPlaying, it, startTime, endTime,
                    videoThumbParenPath = PathConfig.cacheDir() + "/" + "video_handler" + "/video_thumb",
                    // 视频路径
                    videoPath = videoPath)
            }
        }

        Spacer(Modifier.height(50.dp))

        // 继续编辑
        Box(
            modifier = Modifier
                .antiShakeClick {
                    // Start and end times are read from state when the button is tapped, so the
                    // cut uses whatever range the timeline holds at that moment.
                    coroutineScope.launchCatching(Dispatchers.IO) {
                        val videoCutTool = VideoCutTimeBuilder().dispatchCallbacks {
                            // The cutter is added as an observer of this screen's lifecycle before
                            // any paths are set.
                            lifecycleOwner.lifecycle.addObserver(this)
                            setInputPath(videoPath)
                            setOutputDir(PathConfig.outputDir() + "/" + "video_handler" + "/" + "video_cropping")
                            // 视频转换成功的文件路径
                            setOnFileReady { filePath ->
                                isCutting.value = false
                                // The duration is measured from the selected range, not from the
                                // output file; integer division drops the fraction, so 12500 ms is
                                // reported as 12 seconds.
                                val duration = endTime.longValue - startTime.longValue
                                val seconds = duration / 1000
                                // The size is taken from the source file, not the cut result, and
                                // converted to a readable unit before it joins the seconds in the
                                // analytics value, for example 12s_3.5MB.
                                val fileSize = ConvertUtils.byte2FitMemorySize(File(videoPath).length())
                                val bundle = Bundle().apply {
                                    putString("Source", "${seconds}s_${fileSize}")
                                }
                                AnalyticsTracker.event(context, "VideoTrans_CutPage_Continue", bundle)
                                // The progress screen gets the cut file's path and the range
                                // duration in milliseconds, with startProgress false and the
                                // caller's fromEditPage passed through.
                                AiVideoTranslateProgressActivity.start(
                                    context = context,
                                    videoPath = filePath,
                                    duration = duration,
                                    startProgress = false,
                                    fromEditPage = fromEditPage
                                )
                            }
                            setOnProgress { progress ->
                                StringBuilder().append("DemoView: ").append(progress)
                            }
                        }
                        // 开始时机时间
                        videoCutTool.setStartTimeMs(startTime.longValue)
                        // 结束时机时间
                        videoCutTool.setEndTimeMs(endTime.longValue)
                        // The range is set on the cutter after the callbacks and just before
                        // cutVideo, so the callbacks registered above apply to this cut.
                        videoCutTool.cutVideo()
                        isCutting.value = true
                    }
                }
                .fillMaxWidth()
                .padding(top = 30.dp, start = 15.dp, end = 15.dp, bottom = 15.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .padding(vertical = 15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The continue label is drawn in bold black on a white rounded box that fills
                    // the width inside the clickable outer box.
                    Text(
                        text = stringResource(id = AiTextStringIds.goon),
                        color = Color(0xff000000),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        style = TextStyle.Default
                    )
                }
            }
        }

        Spacer(Modifier.height(100.dp))
    }
}
