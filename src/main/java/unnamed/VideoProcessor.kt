package unnamed

import android.graphics.Rect
import java.util.Locale

/** The log tag of the video crop screen's processing. */
const val TAG = "VideoProcessor"

/**
 * The video crop screen's processing (VideoCropViewModel), each task one command of the app's video
 * toolkit ([VideoCommand]) run on a thread of its own: a crop task cuts a video to a time range,
 * crops and scales its picture and sets its frame rate, bitrate and sound; a frame task writes a
 * video's last frame as a picture.
 */
object VideoProcessor {
    fun cropTask() = CropTaskBuilder()

    fun frameTask() = FrameTaskBuilder()

    /** A built task: [execute] runs its command, then [done] with whether the output was written. */
    class Task(private val arguments: List<String>, private val done: (Boolean) -> Unit) {
        fun execute() {
            VideoCommand.executeAsync(
                arguments.toTypedArray(),
                { done(it.state == SessionState.COMPLETED) },
                { LogWriter.append("$TAG: ${it.message}") },
                {}
            )
        }
    }

    class CropTaskBuilder {
        private var input = ""
        private var output = ""
        private var offset: Pair<Long, Long>? = null
        private var cropRect: Rect? = null
        private var outputSize: Pair<Int, Int>? = null
        private var frameRate = 0f
        private var bitrate: Int? = null
        private var muteAudio = false
        private var forceReencode = false
        private var onSuccess: () -> Unit = {}
        private var onFailure: () -> Unit = {}

        fun input(path: String) = apply { input = path }
        fun output(path: String) = apply { output = path }

        /** The part to keep, from its first to its last millisecond; null keeps the whole video. */
        fun setOffset(offset: Pair<Long, Long>?) = apply { this.offset = offset }

        /** The picture's part to keep; an empty rect keeps the whole picture. */
        fun cropRect(rect: Rect) = apply { cropRect = rect }
        fun setOutputSize(width: Int, height: Int) = apply { outputSize = width to height }

        /** Frames a second; 0 keeps the video's. */
        fun setFrameRate(rate: Float) = apply { frameRate = rate }
        fun setBitrate(bitrate: Int) = apply { this.bitrate = bitrate }
        fun setMuteAudio(mute: Boolean) = apply { muteAudio = mute }
        fun setForceReencode(force: Boolean) = apply { forceReencode = force }
        fun onSuccess(block: () -> Unit) = apply { onSuccess = block }
        fun onFailure(block: () -> Unit) = apply { onFailure = block }

        fun build(): Task {
            val filters = listOfNotNull(
                cropRect?.takeUnless { it.isEmpty }?.let { "crop=${it.width()}:${it.height()}:${it.left}:${it.top}" },
                outputSize?.let { "scale=${it.first}:${it.second}" }
            )
            val arguments = mutableListOf("-y")
            offset?.let { arguments += listOf("-ss", seconds(it.first), "-to", seconds(it.second)) }
            arguments += listOf("-i", input)
            if (filters.isNotEmpty()) arguments += listOf("-vf", filters.joinToString(","))
            if (frameRate > 0f) arguments += listOf("-r", "$frameRate")
            bitrate?.let { arguments += listOf("-b:v", "$it") }
            if (muteAudio) arguments += "-an"
            // Nothing to change in the picture: the streams are copied as they are.
            if (filters.isEmpty() && frameRate <= 0f && bitrate == null && !forceReencode) arguments += listOf("-c", "copy")
            arguments += output
            return Task(arguments) { if (it) onSuccess() else onFailure() }
        }
    }

    class FrameTaskBuilder {
        private var input = ""
        private var output = ""
        private var onStart: () -> Unit = {}
        private var onFinish: () -> Unit = {}

        fun input(path: String) = apply { input = path }
        fun output(path: String) = apply { output = path }

        /** Runs once the frame is written, as the work with the picture starts. */
        fun onStart(block: () -> Unit) = apply { onStart = block }

        /** Runs when the task is over, after [onStart] or when no frame was written. */
        fun onFinish(block: () -> Unit) = apply { onFinish = block }

        fun build() = Task(listOf("-y", "-sseof", "-0.1", "-i", input, "-frames:v", "1", output)) {
            if (it) onStart()
            onFinish()
        }
    }

    /** Milliseconds as the toolkit's seconds, e.g. 2500 as "2.500". */
    private fun seconds(millis: Long) = String.format(Locale.US, "%.3f", millis / 1000.0)
}
