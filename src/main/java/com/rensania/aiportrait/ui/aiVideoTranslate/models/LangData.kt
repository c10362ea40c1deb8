package com.rensania.aiportrait.ui.aiVideoTranslate.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as wl1

@Keep
class LangData(
    @field:wl1("en") var enLangUrl: String? = null,
    @field:wl1("cn") var cnLangUrl: String? = null,
    @field:wl1("id") var idLangUrl: String? = null,
    @field:wl1("tr") var trLangUrl: String? = null,
    @field:wl1("de") var deLangUrl: String? = null,
    @field:wl1("es") var esLangUrl: String? = null,
    @field:wl1("fr") var frLangUrl: String? = null,
    @field:wl1("ru") var ruLangUrl: String? = null,
    @field:wl1("jp") var jpLangUrl: String? = null,
    @field:wl1("kr") var krLangUrl: String? = null,
    @field:wl1("in") var inLangUrl: String? = null
) {

}
