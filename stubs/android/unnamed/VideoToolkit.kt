package unnamed

import android.graphics.Bitmap
import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread
import org.jcodec.api.FrameGrab
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.scale.ColorUtil

/*
 * Stand-in for the video toolkit that the app's video editing runs: an FFmpeg-style command line
 * runner and its media probe, whose native library can't load on the JVM and which no registry
 * serves. It runs the two command shapes that the app gives, handing the work to jcodec (pure
 * Java, served): a cut (-ss START -i IN -to END ... OUT.mp4), whose frames from START to END are
 * decoded and encoded anew into OUT (H.264), and frame grabs (-i IN ... -vf scale=W:-1 with
 * -frames:v N into OUT%d.jpg, or -ss AT before -i for one frame), each a JPEG of the decoded
 * frame scaled to width W. Any other command, or input it can't read, fails.
 */

enum class SessionState { CREATED, RUNNING, FAILED, COMPLETED }

class VideoLog(val message: String)

class VideoStatistics(val time: Long)

fun interface VideoCompleteCallback {
    fun apply(session: VideoSession)
}

fun interface VideoLogCallback {
    fun apply(log: VideoLog)
}

fun interface VideoStatisticsCallback {
    fun apply(statistics: VideoStatistics)
}

class VideoSession(internal val arguments: List<String>) {
    val sessionId = ids.incrementAndGet()

    @Volatile
    var state = SessionState.CREATED
        internal set

    @Volatile
    internal var cancelled = false

    fun cancel() {
        cancelled = true
    }

    private companion object {
        val ids = AtomicLong()
    }
}

object VideoCommand {
    /** Runs the command on this thread. */
    fun execute(vararg arguments: String): VideoSession =
        VideoSession(arguments.toList()).also { run(it, VideoLogCallback {}, VideoStatisticsCallback {}) }

    /** Runs the command on a thread of its own and hands the finished session to complete. */
    fun executeAsync(
        arguments: Array<String>,
        complete: VideoCompleteCallback,
        log: VideoLogCallback,
        statistics: VideoStatisticsCallback
    ): VideoSession = VideoSession(arguments.toList()).also { session ->
        thread(name = "video-command-${session.sessionId}") {
            run(session, log, statistics)
            complete.apply(session)
        }
    }

    private fun run(session: VideoSession, log: VideoLogCallback, statistics: VideoStatisticsCallback) {
        session.state = SessionState.RUNNING
        val ok = try {
            val args = session.arguments
            val input = File(args[args.indexOf("-i") + 1])
            val start = args.subList(0, args.indexOf("-i")).valueOf("-ss")?.let(::seconds) ?: 0.0
            val output = args.last()
            if (output.endsWith(".jpg")) {
                val width = args.valueOf("-vf")!!.substringAfter("scale=").substringBefore(':').toInt()
                val frames = args.valueOf("-frames:v")?.toInt() ?: 1
                grab(session, input, start, frames, width, output)
            } else {
                cut(session, input, start, args.valueOf("-to")?.let(::seconds) ?: Double.MAX_VALUE, File(output), statistics)
            }
        } catch (e: Exception) {
            log.apply(VideoLog("$e"))
            false
        }
        session.state = if (ok && !session.cancelled) SessionState.COMPLETED else SessionState.FAILED
    }

    private fun List<String>.valueOf(option: String): String? = indexOf(option).takeIf { it >= 0 }?.let { getOrNull(it + 1) }

    /** HH:MM:SS.mmm (or plain seconds) in seconds. */
    private fun seconds(time: String): Double = time.split(':').fold(0.0) { total, part -> total * 60 + part.toDouble() }

    private fun grab(session: VideoSession, input: File, at: Double, frames: Int, width: Int, output: String): Boolean = NIOUtils.readableChannel(input).use { channel ->
        val grab = FrameGrab.createFrameGrab(channel)
        if (at > 0) grab.seekToSecondPrecise(at)
        for (i in 0 until frames) {
            if (session.cancelled) return@use false
            val picture = grab.nativeFrame ?: return@use i > 0
            val bitmap = bitmapOf(picture)
            val scaled = Bitmap.createScaledBitmap(bitmap, width, maxOf(1, bitmap.height * width / bitmap.width), true)
            File(output.replace("%d", "$i")).outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        true
    }

    /** The decoded picture in RGB, as the encoder and the bitmap take it. */
    private fun rgbOf(picture: Picture): Picture =
        Picture.create(picture.width, picture.height, ColorSpace.RGB).also { ColorUtil.getTransform(picture.color, ColorSpace.RGB).transform(picture, it) }

    private fun bitmapOf(picture: Picture): Bitmap {
        val data = rgbOf(picture).getPlaneData(0)
        val pixels = IntArray(picture.width * picture.height) { i ->
            (0xff shl 24) or ((data[3 * i] + 128) shl 16) or ((data[3 * i + 1] + 128) shl 8) or (data[3 * i + 2] + 128)
        }
        return Bitmap.createBitmap(pixels, picture.width, picture.height, Bitmap.Config.ARGB_8888)
    }

    private fun cut(session: VideoSession, input: File, start: Double, end: Double, output: File, statistics: VideoStatisticsCallback): Boolean = NIOUtils.readableChannel(input).use { channel ->
        val grab = FrameGrab.createFrameGrab(channel)
        val meta = grab.videoTrack.meta
        val fps = maxOf(1, Math.round(meta.totalFrames / meta.totalDuration).toInt())
        val encoder = SequenceEncoder.createSequenceEncoder(output, fps)
        var written = 0
        while (!session.cancelled) {
            val frame = grab.nativeFrameWithMetadata ?: break
            if (frame.timestamp >= end) break
            if (frame.timestamp < start) continue
            encoder.encodeNativeFrame(rgbOf(frame.picture))
            written++
            statistics.apply(VideoStatistics(((frame.timestamp - start) * 1000).toLong()))
        }
        encoder.finish()
        written > 0
    }
}

/** What the probe reads of a video: its length in seconds. */
class VideoInfo(val duration: Float?)

/** The toolkit's media probe. */
object VideoInfoLoader {
    /** The video's information; null when the file is no video the probe can read. */
    fun load(path: String): VideoInfo? = try {
        NIOUtils.readableChannel(File(path)).use { VideoInfo(FrameGrab.createFrameGrab(it).videoTrack.meta.totalDuration.toFloat()) }
    } catch (e: Exception) {
        null
    }
}
