/*
 * Maps a JSON object keyed by short language codes onto one nullable string per code; any key
 * missing from the JSON leaves its property null.
 */
package com.rensania.aiportrait.ui.aiVideoTranslate.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class LangData(
    @field:SerializedName("en") var enLangUrl: String? = null,
    @field:SerializedName("cn") var cnLangUrl: String? = null,
    @field:SerializedName("id") var idLangUrl: String? = null,
    @field:SerializedName("tr") var trLangUrl: String? = null,
    @field:SerializedName("de") var deLangUrl: String? = null,
    @field:SerializedName("es") var esLangUrl: String? = null,
    @field:SerializedName("fr") var frLangUrl: String? = null,
    @field:SerializedName("ru") var ruLangUrl: String? = null,
    @field:SerializedName("jp") var jpLangUrl: String? = null,
    @field:SerializedName("kr") var krLangUrl: String? = null,
    @field:SerializedName("in") var inLangUrl: String? = null
) {

}
