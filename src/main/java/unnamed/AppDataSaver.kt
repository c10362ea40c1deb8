package unnamed

import com.rensania.aiportrait.ui.aiVideoTranslate.models.LangData

/** The app's settings for the running session, as the video-translate page sets and reads them. */
object AppDataSaver {
    private val config = AppConfig()

    fun getConfig(): AppConfig = config

    class AppConfig {
        private var langData: LangData? = null
        private var tag: String? = null
        private var scope: String? = null

        /** The demo video's finished translations, one link per language; null when none are known. */
        fun getLangData(): LangData? = langData

        /** The feature that the next job runs for, as its analytics name. */
        fun setTag(value: String) {
            tag = value
        }

        fun setScope(value: String) {
            scope = value
        }
    }
}
