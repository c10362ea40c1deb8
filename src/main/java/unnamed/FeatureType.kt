package unnamed

/**
 * The app's AI features. Callers pass `ordinal` as the feature id: in the ".FEATURE_TYPE",
 * "FEATURE_TYPE_ENUM" and "Function" extras, in the history and task records (typeId / taskType),
 * and to the credit and analytics helpers. The readers map an id back with `entries[id]` or
 * `all()[id]`, and a missing extra falls back to UN_DEFINITION.
 *
 * The order is the one of the exhaustive `when` in DataHelper.PointsCache.getConsumeCredit, which
 * lists every constant, UN_DEFINITION last. No caller compares a feature id with a literal number,
 * so no other order is implied. Declaration order fixes the ids: reordering, or inserting before
 * the end, changes what stored ids and built intents mean.
 */
enum class FeatureType {
    AI_HUG,
    AI_HUG_EXTENSION,
    AI_LIVE_PHOTO,
    AI_PORTRAIT,
    AI_REDRAW,
    AI_OBJREM,
    AI_VIDEO_DANCE,
    AI_COMFY,
    AI_VIDEO_STYLE,
    AI_VIDEO_TRANS,
    AI_TATTOO,
    AI_TEXT_TO_IMG,
    AI_TEXT_TO_VIDEO,
    AI_BABY,
    AI_MUSIC,
    UN_DEFINITION;

    /**
     * This feature's job path beside the app's photo job paths,
     * /rizz/v1/android/vip|tourist/<its name in lower case, words joined by '-'>, vip for a subscriber.
     */
    fun jobPath(vip: Boolean): String = "/rizz/v1/android/${if (vip) "vip" else "tourist"}/${name.lowercase().replace('_', '-')}"

    companion object {
        /** Every constant in ordinal order, so a feature id indexes it. */
        fun all(): List<FeatureType> = entries

        /** True when id (a "Function" extra) names a feature: neither absent (-1) nor UN_DEFINITION. */
        fun isValid(id: Int?): Boolean = id != null && id in 0 until UN_DEFINITION.ordinal
    }
}
