/*
 * Builds a share screen for an AI baby result: a preview area for the chosen effect, with a
 * horizontal row of effect tiles under it. Tapping a tile writes the shared selectedEffect. A
 * LaunchedEffect keyed on that value renders the effect offscreen with PAG, either as one JPEG
 * snapshot (EFFECT_1) or as a frame sequence encoded to MP4 (EFFECT_2, EFFECT_3), and stores the
 * output path in the view model's pathMap under that effect. The preview reads pathMap for the
 * current effect and shows an image through Coil or a looping ExoPlayer video, with a shimmer
 * placeholder while no path exists. cropToCircle turns the parent photos into circles before they
 * go into PAG layers.
 */
package com.rensania.aiportrait.ui.share.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.valentinilk.shimmer.shimmer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGPlayer
import org.libpag.PAGSurface
import unnamed.Event as AnalyticsTracker
import unnamed.AppDirs
import unnamed.BitmapUtils as BitmapSaver
import com.blankj.utilcode.util.FileUtils as FileCleaner
import com.blankj.utilcode.util.FileUtils
import unnamed.LocalShareAiBabyViewModel
import unnamed.PagVideoEncoder
import com.rensania.aiportrait.R
import unnamed.ShareAiBabyViewModel
import unnamed.rememberState
import unnamed.withAlpha

/**
 * One thumbnail tile per effect. The tile compares its effect against the single shared
 * selectedEffect, so only the matching tile gets the opaque white border and every other tile
 * fades to 8% alpha.
 */
@Composable
private fun EffectSelectItem(effect: ShareAiBabyViewModel.Effect) {
    val loadingModel = LocalShareAiBabyViewModel.current

    val borderColor by animateColorAsState(
        if (loadingModel.selectedEffect.value == effect) Color.White
        else Color.White.withAlpha(0.08f),
        label = ""
    )
    // The padding comes after the border, so the 2.6dp inset keeps the thumbnail inside the 1dp
    // outline. The click only assigns the effect; rendering starts in ShareAiBabyView's
    // LaunchedEffect, which observes that value.
    val tmpModifier = Modifier
        .size(62.dp)
        .border(1.dp, borderColor, RoundedCornerShape(8.dp))
        .padding(2.6.dp)
        .antiShakeClick {
            loadingModel.selectedEffect.value = effect
        }

    Box(tmpModifier, contentAlignment = Alignment.TopStart) {
        // This when covers all four Effect entries, so adding an entry will not compile until it
        // gets a thumbnail here.
        val painter = when (effect) {
            ShareAiBabyViewModel.Effect.NOTHING -> painterResource(R.drawable.img_effect_null)
            ShareAiBabyViewModel.Effect.EFFECT_1 -> painterResource(R.drawable.img_effect_01)
            ShareAiBabyViewModel.Effect.EFFECT_2 -> painterResource(R.drawable.img_effect_02)
            ShareAiBabyViewModel.Effect.EFFECT_3 -> painterResource(R.drawable.img_effect_03)
        }
        Image(painter, "", modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.Crop
        )
    }
}


/**
 * The preview area takes all height left over by the spacer and the tile row. The view model comes
 * from the composition local, so pathMap and selectedEffect are shared with every
 * EffectSelectItem.
 */
@Composable
fun ShareAiBabyView() {

    val loadingModel = LocalShareAiBabyViewModel.current
    val context = LocalContext.current
    // Set true only once a render actually starts, and set false again on success, failure of
    // encoding, or cancellation.
    val isProgressVisible = rememberState()
    // Each change of effect cancels the running render and starts a new one; the catch block below
    // cleans up after a cancelled video render. NOTHING needs no rendering and just maps to the
    // raw child path; if childPath is null, nothing is stored.
    LaunchedEffect(loadingModel.selectedEffect.value) {
        val value = loadingModel.selectedEffect.value
        if (value == ShareAiBabyViewModel.Effect.NOTHING) {
            loadingModel.pathMap[value] = loadingModel.data?.aiBabyData?.childPath ?: return@LaunchedEffect
            return@LaunchedEffect
        }

        // Decoding and offscreen drawing run on Dispatchers.Default. If any of the three paths is
        // null, the block returns without storing anything, so the preview keeps its placeholder
        // or an empty image.
        withContext(Dispatchers.Default) {


            val childPath = loadingModel.data?.aiBabyData?.childPath ?: return@withContext
            val monPath = loadingModel.data?.aiBabyData?.monPath ?: return@withContext
            val dadPath = loadingModel.data?.aiBabyData?.dadPath ?: return@withContext

            "ShareAiBabyView:  child $childPath"
            "ShareAiBabyView:  mon $monPath"
            "ShareAiBabyView:  dad $dadPath"



            // pathMap works as a per-effect cache: an effect that already has an output path is
            // never rendered again, and no analytics event is sent for it.
            if (loadingModel.pathMap[loadingModel.selectedEffect.value] != null) return@withContext
            val childBmp = BitmapFactory.decodeFile(childPath)
            // Only the parent photos are cropped to circles; the child bitmap keeps its original
            // rectangle.
            val monBmp = BitmapFactory.decodeFile(monPath).toCircleBitmap()
            val dadBmp = BitmapFactory.decodeFile(dadPath).toCircleBitmap()


            val pagContent = context.assets
            // Each effect loads its own PAG template from assets. The NOTHING branch is only there
            // to keep the when exhaustive, since that case already returned above.
            val pagFile = when (loadingModel.selectedEffect.value) {
                ShareAiBabyViewModel.Effect.NOTHING -> return@withContext
                ShareAiBabyViewModel.Effect.EFFECT_1 -> {
                    PAGFile.Load(pagContent, "aibaby_pag/1.pag")
                }

                ShareAiBabyViewModel.Effect.EFFECT_2 -> {
                    PAGFile.Load(pagContent, "aibaby_pag/2.pag")
                }

                ShareAiBabyViewModel.Effect.EFFECT_3 -> {
                    PAGFile.Load(pagContent, "aibaby_pag/3.pag")
                }
            }

            // Layer indices differ per template. EFFECT_1 takes monBmp, dadBmp and childBmp at 0,
            // 1 and 2; EFFECT_3 takes dadBmp, monBmp and childBmp; EFFECT_2 takes only childBmp at
            // 0. The click event is logged once per real render, never on a cache hit.
            when (loadingModel.selectedEffect.value) {
                ShareAiBabyViewModel.Effect.NOTHING -> {
                    return@withContext
                }

                ShareAiBabyViewModel.Effect.EFFECT_1 -> {
                    pagFile.replaceImage(0, PAGImage.FromBitmap(monBmp))
                    pagFile.replaceImage(1, PAGImage.FromBitmap(dadBmp))
                    pagFile.replaceImage(2, PAGImage.FromBitmap(childBmp))
                    AnalyticsTracker.event(context, "Baby_Sharepg_EffectClk", "")
                }

                ShareAiBabyViewModel.Effect.EFFECT_2 -> {
                    pagFile.replaceImage(0, PAGImage.FromBitmap(childBmp))
                    AnalyticsTracker.event(context, "Baby_Sharepg_EffectClk", "")
                }

                ShareAiBabyViewModel.Effect.EFFECT_3 -> {
                    pagFile.replaceImage(0, PAGImage.FromBitmap(dadBmp))
                    pagFile.replaceImage(1, PAGImage.FromBitmap(monBmp))
                    pagFile.replaceImage(2, PAGImage.FromBitmap(childBmp))
                    AnalyticsTracker.event(context, "Baby_Sharepg_EffectClk", "")
                }
            }
            isProgressVisible.value = true
            // The player draws the composition into an offscreen surface sized to the template.
            // prepare and flush render the current frame, so a snapshot taken next holds real
            // content.
            val pagPlayer = PAGPlayer()
            val offscreen = PAGSurface.MakeOffscreen(pagFile.width(), pagFile.height())
            pagPlayer.setComposition(pagFile)
            pagPlayer.setSurface(offscreen)
            pagPlayer.prepare()
            pagPlayer.flush()
            // EFFECT_1 is treated as a still: the first frame is saved as a JPEG at quality 100.
            // The timestamp plus a UUID keeps two renders in the same second from sharing a name.
            if (loadingModel.selectedEffect.value == ShareAiBabyViewModel.Effect.EFFECT_1) {
                //图片
                val makeSnapshot = offscreen.makeSnapshot()
                val path = "${AppDirs.baseDir}/share/ai_rizz_${
                    SimpleDateFormat(
                        "yyyy-MM-dd-HH-mm-ss",
                        Locale.US
                    ).format(Date())
                }_${UUID.randomUUID()}.jpeg"
                BitmapSaver.saveBitmap(makeSnapshot, path, Bitmap.CompressFormat.JPEG, 100)
                loadingModel.pathMap[value] = path
                isProgressVisible.value = false
            } else {
                //视频
                val frameDir =
                    "${AppDirs.cacheDir}pag_cache_thumb_path/pag_frame/${UUID.randomUUID()}"
                val videoName =
                    "${AppDirs.baseDir}/share/ai_rizz_${
                        SimpleDateFormat(
                            "yyyy-MM-dd-HH-mm-ss", Locale.US
                        ).format(Date())
                    }_${UUID.randomUUID()}.mp4"
                FileUtils.createOrExistsDir(frameDir)
                FileUtils.deleteAllInDir(frameDir)
                // duration() is in microseconds. For example, 3,000,000 µs at 30 fps gives 90
                // frames, with progress running from 0/90 to 89/90, so the last progress value
                // stays below 1.0.
                val frameCount = (pagFile.duration() * pagFile.frameRate() / 1_000_000).toLong()
                val startTime = System.currentTimeMillis()
                // Holds one save job per frame so that the loop, the final wait and the
                // cancellation path can all wait on them.
                val deserialList = mutableListOf<Deferred<Boolean>>()
                try {
                    for (i in 0 until frameCount) {
                        val pagProgress = i.toFloat().div(frameCount).toDouble()
                        "doSavePagVideo: pagProgress$pagProgress"
                        // Drawing frame i here overlaps with the IO save of frame i-1; the wait
                        // just below keeps at most one save in flight.
                        pagPlayer.setProgress(pagProgress)
                        pagPlayer.flush()
                        // The previous frame's save completes before another snapshot is held.
                        deserialList.lastOrNull()?.await()
                        val frameBitmap = offscreen.makeSnapshot()
                        // Frames are written as i.jpeg in frameDir. The finally block recycles
                        // each snapshot even when saving throws, so frame bitmaps do not pile up.
                        deserialList += async(Dispatchers.IO) {
                            // 保存帧图片
                            try {
                                BitmapSaver.saveBitmap(
                                    frameBitmap,
                                    "$frameDir/$i.jpeg",
                                    Bitmap.CompressFormat.JPEG,
                                    100
                                )
                            } finally {
                                frameBitmap.recycle()
                            }
                        }
                    }
                    // Waits for every save, so all frame files are on disk before encoding starts.
                    deserialList.awaitAll()
                } catch (e: CancellationException) {
                    // NonCancellable lets the saves still running finish before frameDir is
                    // deleted, so no job writes into a removed folder. The player and surface are
                    // released here because the rethrow skips the release calls at the end.
                    withContext(NonCancellable) { deserialList.joinAll() }
                    FileCleaner.delete(File(frameDir))
                    pagPlayer.release()
                    offscreen.release()
                    isProgressVisible.value = false
                    throw e
                }


                "doSavePagVideo: pag 帧生成，耗时${System.currentTimeMillis() - startTime}"
                // The encoder gets the frame rate truncated to Int, the frame folder and the
                // output path; the parent folder of the video is created first.
                val encoder = PagVideoEncoder()
                FileUtils.createOrExistsDir(File(videoName).parent)
                encoder.setFrameRate(pagFile.frameRate().toInt())
                encoder.setFramesDir(frameDir)
                encoder.setOutputPath(videoName)
                val success = encoder.encode()
                // Frames are deleted whether encoding worked or not. pathMap is set only on
                // success, so a failed encode leaves the shimmer showing, and picking the effect
                // again retries the render.
                FileCleaner.delete(File(frameDir))
                if (success) {
                    "doSavePagVideo: pag 生成完毕，结果path$videoName"
                    loadingModel.pathMap[value] = videoName


                }
                isProgressVisible.value = false
            }
            // Releases the player and surface on the normal path of both the image and video
            // branches.
            pagPlayer.release()
            offscreen.release()

        }
    }



    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {


            // Crossfades between effects. Each target state keeps its own remembered state, so
            // every video content owns a separate ExoPlayer.
            AnimatedContent(
                loadingModel.selectedEffect.value,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(15.dp),
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                },
                label = ""
            ) { targetState ->

                this.run {
                    when (targetState) {
                        ShareAiBabyViewModel.Effect.NOTHING -> {

                            // Coil loads the file path; while pathMap has no entry, the model is
                            // null and nothing is drawn.
                            AsyncImage(
                                loadingModel.pathMap[targetState],
                                "",
                                modifier = Modifier.then(Modifier.fillMaxSize()),
                                contentScale = ContentScale.Fit
                            )
                        }

                        ShareAiBabyViewModel.Effect.EFFECT_1 -> {

                            AsyncImage(
                                loadingModel.pathMap[targetState],
                                "",
                                modifier = Modifier.then(Modifier.fillMaxSize()),
                                contentScale = ContentScale.Fit
                            )
                        }

                        ShareAiBabyViewModel.Effect.EFFECT_2, ShareAiBabyViewModel.Effect.EFFECT_3 -> {

                            val path = loadingModel.pathMap[targetState]
                            // Filled by the AndroidView factory below. Keying the LaunchedEffect
                            // on it starts playback only once both the path and the view exist,
                            // whichever arrives last.
                            val playerView = remember {
                                mutableStateOf<PlayerView?>(null)
                            }
                            val exoPlayer = remember {
                                ExoPlayer.Builder(context).build()
                            }
                            // Either guard returns early; the effect reruns when path or
                            // playerView changes.
                            LaunchedEffect(path, playerView.value) {
                                when {
                                    path.isNullOrBlank() -> {
                                        return@LaunchedEffect
                                    }

                                    playerView.value == null -> {
                                        return@LaunchedEffect
                                    }
                                }

                                exoPlayer.setMediaItem(
                                    MediaItem.fromUri(path.toString())
                                )
                                playerView.value?.player = exoPlayer
                                // Loops the single clip without end.
                                exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
                                exoPlayer.prepare()
                                exoPlayer.play()
                            }



                            // Releases this content's player when it leaves composition, for
                            // example after switching effect or at the end of the crossfade.
                            DisposableEffect(Unit) {
                                onDispose {
                                    with(exoPlayer) {
                                        stop()
                                        clearMediaItems()
                                        release()
                                    }
                                }
                            }


                            // Shows a shimmer box while the path is missing, then swaps in the
                            // player view once rendering stores a path.
                            AnimatedContent(
                                path == null || path.isBlank(),
                                label = ""
                            ) { targetState ->
                                if (targetState) {
                                    Box(
                                        Modifier
                                            .then(Modifier
                                                .clip(RoundedCornerShape(18.dp))
                                                .fillMaxSize()
                                                .shimmer()
                                                .background(Color.White.withAlpha(0.2f))
                                            ),
                                        contentAlignment = Alignment.TopStart
                                    ) {

                                    }
                                } else {
                                    // The factory runs when the view is created; storing the view
                                    // in state retriggers the playback effect above.
                                    AndroidView(
                                        {
                                            PlayerView(it).apply {
                                                useController = false
                                                playerView.value = this
                                            }
                                        },
                                        modifier = Modifier
                                            .then(Modifier.fillMaxSize())
                                    )
                                }
                            }
                        }
                    }
                }

            }

        }

        Spacer(Modifier.height(15.dp))
        // One tile per Effect entry, in declaration order.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            contentPadding = PaddingValues(horizontal = 45.dp)
        ) {
            ShareAiBabyViewModel.Effect.entries.forEach {
                item {
                    EffectSelectItem(effect = it)
                }
            }
        }
    }

}

fun Bitmap.toCircleBitmap(): Bitmap {
    return cropToCircle(this)
}

/**
 * Takes the centered square with the shorter side as its size. For example, 400x300 gives minDim
 * 300, xOffset 50 and yOffset 0. An opaque oval is drawn on a transparent ARGB_8888 bitmap, and
 * SRC_IN then keeps image pixels only inside the oval, so the corners stay transparent and the
 * edge is antialiased.
 */
fun cropToCircle(bitmap: Bitmap): Bitmap {
    val minDim = min(bitmap.width, bitmap.height)
    val xOffset = (bitmap.width - minDim) / 2
    val yOffset = (bitmap.height - minDim) / 2

    // 裁剪出正方形
    val squared = Bitmap.createBitmap(bitmap, xOffset, yOffset, minDim, minDim)

    // 创建圆形输出
    val output = Bitmap.createBitmap(minDim, minDim, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rect = Rect(0, 0, minDim, minDim)

    // 画一个圆形
    canvas.drawOval(RectF(rect), paint)

    // 使用 SRC_IN 裁剪
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // Source and destination rects are the same, so the square is drawn without scaling.
    canvas.drawBitmap(squared, rect, rect, paint)

    return output
}
