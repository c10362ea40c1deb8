package unnamed

import androidx.annotation.Keep

/**
 * One entry of the AI video country and language list that DataHelper caches as JSON. No screen
 * reads a field of it yet, so it carries none.
 */
@Keep
class TranslateTask
