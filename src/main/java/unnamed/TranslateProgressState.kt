package unnamed

/**
 * What the video-translate edit screen works on: the video picked or downloaded from a link, and
 * whether it came from a link. AiVideoTranslateEditVideoActivity provides it through
 * [TranslateLocals].
 */
class TranslateProgressState(
    val videoPath: String?,
    val isLinkVideo: Boolean
)
