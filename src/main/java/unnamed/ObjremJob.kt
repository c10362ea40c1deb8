package unnamed

/**
 * An object removal job as HugFlowHelper.importResult starts it: the [picture] and the painted
 * [mask] (files), then what the preprocessing sets. Without preprocessing (setCancelled, the
 * automatic mode) the job sends the original picture with the mask; after it, the part around
 * the mask with the mask as its transparent part (setResultBitmap).
 */
class ObjremJob(val picture: String?, val mask: String) {
    var preprocessingSkipped = false
        private set
    var originalPicture: String? = null
        private set
    var preprocessedPicture: String? = null
        private set

    /** Which preprocessing ran: the caller's isCpp. */
    var preprocessedByCpp = false
        private set

    fun setCancelled(value: Boolean) {
        preprocessingSkipped = value
    }

    fun setOriginal(path: String?) {
        originalPicture = path
    }

    fun setResultBitmap(path: String) {
        preprocessedPicture = path
    }

    fun setCompleted(value: Boolean) {
        preprocessedByCpp = value
    }
}
