package unnamed

/**
 * The template fun types (the "fun_type" of a template's config) that this app can open.
 *
 * Each type listed has a screen that handles it: 1 and 5 (AI_PORTRAIT) and 8 (AI_COMFY) open
 * through MediaPickerComposeActivity.openByFunType, 7 (dance), 15 (video style) and 12, 13, 16,
 * 17, 19 (hug) through the template page. Templates of any other type are filtered out of the
 * lists, and opening one is refused.
 */
object FunTypeRegistry {

    private val supported = listOf(1, 5, 7, 8, 12, 13, 15, 16, 17, 19)

    fun supportedTypes(): List<Int> = supported

    fun isSupported(funType: Int?): Boolean = funType in supported

    /**
     * Types whose list cell shows the before/after view instead of the plain preview. None: the
     * before/after cell (TempContrastView) has no source for its two images.
     */
    fun contrastFunTypes(): List<Int> = emptyList()
}
