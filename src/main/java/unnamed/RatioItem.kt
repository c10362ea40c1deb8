package unnamed

/**
 * A text-to-image size choice. index is its position in AiTextContext.imageSizeList; width and
 * height (dp) draw its outline next to the label; imageSize is the size sent with the request.
 */
data class RatioItem(
    val index: Int,
    val label: String,
    val width: Int,
    val height: Int,
    val imageSize: String,
)
