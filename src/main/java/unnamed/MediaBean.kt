package unnamed

import android.net.Uri

data class MediaBean(
    val mediaPath: Uri,
    val mediaType: MediaType,
    val tag: String = "",
    var folderName: String = "",
    val dateAdded: Long = 0,
    /** A video's length in ms (the video picker's). */
    val duration: Long = 0

)
