/*
 * Sets the inherited cacheKey to an API path. getFaceFunctionPath picks one of three paths for
 * icon 0, 1 or 2 and leaves cacheKey unchanged otherwise.
 */
package unnamed

class VipPathProvider : BaseParams() {

    fun getAiPhotoPath() {
        cacheKey = "/rizz/v1/vip/android/ai-photo"
    }

    fun getFaceFunctionPath(icon: Int) {
        when (icon) {
            0 -> {
                cacheKey = "/rizz/v1/android/vip/face-change-iti"
            }
            1 -> {
                cacheKey = "/rizz/v1/android/vip/face-change-tti"
            }
            2 -> {
                cacheKey = "/rizz/v1/android/vip/face-swap-enhance"
            }
        }
    }

}
