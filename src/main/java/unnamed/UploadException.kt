package unnamed

/** An upload of the user's picture that failed, or that gave back no address. */
class UploadException(message: String) : Exception(message)
