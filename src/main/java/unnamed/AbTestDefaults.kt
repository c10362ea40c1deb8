package unnamed

/**
 * The variant of the subscription screen's A/B test ("a" to "e") for an install that has no
 * "abtest" config stored: "a", the first plan picker.
 */
object AbTestDefaults {
    fun abTestDefault(): String = "a"
}
