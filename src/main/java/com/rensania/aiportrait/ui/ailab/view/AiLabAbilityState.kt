package com.rensania.aiportrait.ui.ailab.view

/**
 * What an AI lab ability card shows: one image, a before/after pair, or a looping video.
 */
sealed class AiLabAbilityState {
    data class AiLabAbilityImageState(val imageUrl: String) : AiLabAbilityState()

    data class AiLabAbilityContrastState(val beforeUrl: String, val afterUrl: String) : AiLabAbilityState()

    data class AiLabAbilityVideoState(val videoUrl: String) : AiLabAbilityState()

    /** A size of the videos that the AI video style ability takes: width by height pixels, of ratio ratioWidth:ratioHeight. */
    class VideoSize2(private val width: Int, private val height: Int, private val ratioWidth: Int, private val ratioHeight: Int) {
        fun width() = width
        fun height() = height
        fun ratioWidth() = ratioWidth
        fun ratioHeight() = ratioHeight
    }

    companion object {
        /** The sizes that the AI video style ability takes; the video crop screen scales a video to the nearest. */
        val VideoSizePresets = listOf(
            VideoSize2(576, 1024, 9, 16),
            VideoSize2(1024, 576, 16, 9),
            VideoSize2(768, 768, 1, 1),
            VideoSize2(768, 1024, 3, 4),
            VideoSize2(1024, 768, 4, 3)
        )
    }
}
