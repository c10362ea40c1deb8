package unnamed

/**
 * What a cell of the media picker grid shows: a gallery image or video, a built-in sample, the
 * take-a-photo cell, or the cell asking for media permission.
 */
enum class MediaType {
    IMAGE,
    VIDEO,
    SAMPLE,
    TAKE_PHOTO,
    NO_PERMISSION,
}
