package unnamed

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Writes the video track of one file and the audio track of another into one MP4, without
 * re-encoding. [start] works on a thread of its own and ends with onComplete or onError, called on
 * that thread.
 */
class MediaMerger private constructor(
    private val videoPath: String,
    private val audioPath: String,
    private val outputPath: String,
    private val onComplete: () -> Unit,
    private val onError: () -> Unit,
) {

    fun start() {
        Thread {
            val merged = try {
                merge()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (merged) onComplete() else onError()
        }.start()
    }

    private fun merge() {
        val video = MediaExtractor()
        val audio = MediaExtractor()
        val muxer = try {
            MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: Exception) {
            video.release()
            audio.release()
            throw e
        }
        try {
            video.setDataSource(videoPath)
            audio.setDataSource(audioPath)
            val videoTrack = muxer.addTrack(video.getTrackFormat(selectTrack(video, "video/")))
            val audioTrack = muxer.addTrack(audio.getTrackFormat(selectTrack(audio, "audio/")))
            muxer.start()
            copySamples(video, videoTrack, muxer)
            copySamples(audio, audioTrack, muxer)
            muxer.stop()
        } finally {
            video.release()
            audio.release()
            muxer.release()
        }
    }

    /** Selects the first track whose MIME type starts with [prefix] and returns its index. */
    private fun selectTrack(extractor: MediaExtractor, prefix: String): Int {
        for (i in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)
            if (mime != null && mime.startsWith(prefix)) {
                extractor.selectTrack(i)
                return i
            }
        }
        throw IllegalArgumentException("no $prefix track")
    }

    private fun copySamples(extractor: MediaExtractor, track: Int, muxer: MediaMuxer) {
        val buffer = ByteBuffer.allocate(SAMPLE_BUFFER_SIZE)
        val info = MediaCodec.BufferInfo()
        while (true) {
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0) break
            // The extractor's sync flag has the same value as the codec's key-frame flag.
            info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
            muxer.writeSampleData(track, buffer, info)
            extractor.advance()
        }
    }

    class Builder {
        private var videoPath = ""
        private var audioPath = ""
        private var outputPath = ""
        private var onComplete: () -> Unit = {}
        private var onError: () -> Unit = {}

        fun videoPath(path: String) = apply { videoPath = path }

        fun audioPath(path: String) = apply { audioPath = path }

        fun outputPath(path: String) = apply { outputPath = path }

        fun onComplete(action: () -> Unit) = apply { onComplete = action }

        fun onError(action: () -> Unit) = apply { onError = action }

        fun build() = MediaMerger(videoPath, audioPath, outputPath, onComplete, onError)
    }

    companion object {
        private const val SAMPLE_BUFFER_SIZE = 1024 * 1024

        fun builder() = Builder()
    }
}
