package unnamed

import android.content.Context
import android.content.res.Resources
import java.util.Locale

/**
 * The app's languages: the names that the language setting lists, the codes saved for them
 * (AppPrefs.getLanguage), and the system's own language as such a code ("tw" for Traditional
 * Chinese).
 */
object LanguageHelper {
    private val codes = linkedMapOf("繁體中文" to "tw", "English" to "en", "Espafiol" to "es", "ภาษาไทย" to "th")

    fun getLanguageCode(name: String): String? = codes[name]

    /** The code of the language in use: the saved one, else the system's. */
    fun getCurrentLanguage(): String = AppPrefs.getLanguage() ?: systemLanguage()

    /** The listed name of the language in use; a language that the list lacks gives its code. */
    fun getCurrentLanguage(context: Context): String {
        val code = AppPrefs.getLanguage() ?: systemLanguage()
        return codes.entries.firstOrNull { it.value == code }?.key ?: code
    }

    fun getSystemLanguage(context: Context): String = systemLanguage()

    private fun systemLanguage(): String {
        val locale: Locale = Resources.getSystem().configuration.locales[0]
        return if (locale.language == "zh" && locale.country.equals("TW", true)) "tw" else locale.language
    }
}
