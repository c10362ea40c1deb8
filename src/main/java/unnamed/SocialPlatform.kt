/*
 * Maps each platform constant to its lowercase label through toString, and fromString compares
 * that label exactly with the input, so "Facebook" or null falls through to the default.
 */
package unnamed

enum class SocialPlatform(@JvmField val label: String) {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram");
    override fun toString(): String {
        return label
    }

    companion object {
        // Falls back to FACEBOOK when no platform matches
        fun fromString(s: String?): SocialPlatform {
            values().forEach {
                if(it.toString() == s)
                    return it
            }
            return FACEBOOK
        }
    }
}
