package unnamed

/**
 * The request base of a user without a subscription. Its paths are the VIP paths of
 * [VipPathProvider] with "tourist" for "vip", the word the code uses for such users elsewhere
 * ("/api/v2/media-video/tourist/credit-consume" beside ".../VIP/credit-consume").
 */
class TempParams : BaseParams() {

    fun applyComfyUi() {
        cacheKey = "/rizz/v1/tourist/android/ai-photo"
    }

    /**
     * Any type other than 0, 1 or 2 leaves cacheKey as it was.
     */
    fun applyFaceFunction(type: Int) {
        when (type) {
            0 -> cacheKey = "/rizz/v1/android/tourist/face-change-iti"
            1 -> cacheKey = "/rizz/v1/android/tourist/face-change-tti"
            2 -> cacheKey = "/rizz/v1/android/tourist/face-swap-enhance"
        }
    }
}
