/*
 * Builds and runs an ffmpeg command that combines the video stream of one file with the audio
 * stream of another into an output file. Builder writes paths and callbacks into a single
 * instance, and build returns that instance. execution then launches the command in a coroutine on
 * the main dispatcher. It calls onSuccess or onFailure depending on whether the return code counts
 * as success.
 */
package unnamed

class VideoAudioTrack {
    private var videoPath: String? = null
    private var audioPath: String? = null
    private var outputPath: String? = null
    /**
     * The no-op defaults let execution finish even when the builder set no callbacks.
     */
    private var onSuccess: () -> Unit = NoOpOnSuccess
    private var onFailure: () -> Unit = NoOpOnFailure

    class Builder {
        /**
         * Every setter writes straight into this instance and build returns it as is, so setter
         * calls made after build still change it.
         */
        private val merger = VideoAudioTrack()

        fun withVideoPath(path: String): Builder {
            merger.videoPath = path
            return this
        }

        fun withAudioPath(audioPath: String): Builder {
            merger.audioPath = audioPath
            return this
        }

        fun withOutputPath(path: String): Builder {
            merger.outputPath = path
            return this
        }

        fun onSuccess(callback: () -> Unit): Builder {
            merger.onSuccess = callback
            return this
        }

        fun onFailure(callback: () -> Unit): Builder {
            merger.onFailure = callback
            return this
        }

        fun build(): VideoAudioTrack {
            return merger
        }
    }

    // Wraps a path in double quotes when it holds an apostrophe, otherwise in single quotes.
    private fun quote(path: String?): String =
        if (path?.contains('\'') == true) "\"$path\"" else "'$path'"

    fun execution() {
        CoroutineScopes.create(AppDispatchers.getMain()).launch {
            // Video stream from the first input, audio stream from the second, both copied unchanged
            val ffmpegRunner = FfmpegRunner.create("-i ${quote(videoPath)} -i ${quote(audioPath)} -c:v copy -c:a copy -map 0:v:0 -map 1:a:0 -shortest ${quote(outputPath)}")
            val result = ffmpegRunner.execute()
            if (ReturnCodes.isSuccess(result)) {
                onSuccess()
            } else {
                onFailure()
            }
        }
    }
}
