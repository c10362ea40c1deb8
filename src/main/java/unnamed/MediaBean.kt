package unnamed

import android.net.Uri

data class MediaBean(
    val mediaPath: Uri,
    val mediaType: MediaType,
    val tag: String = "",
    var folderName: String = "",
    val dateAdded: Long = 0

)
