/*
 * Holds one text in several languages, each field bound to a JSON key through Gson's
 * SerializedName, and picks the right one for a Locale. Parcelling writes all nineteen strings in
 * a fixed order and reads them back positionally into the constructor.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Locale
import com.rensania.aiportrait.base.BaseActivityVBind

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field defaults to an empty string, so a Translate built without arguments holds "" for
 * each language.
 */
@Keep
data class Translate(
    @JsonField("ar")
    val ar: String = "",
    @JsonField("br")
    val br: String = "",
    @JsonField("cn")
    val cn: String = "",
    @JsonField("de")
    val de: String = "",
    @JsonField("en")
    val en: String = "",
    @JsonField("es")
    val es: String = "",
    @JsonField("fr")
    val fr: String = "",
    @JsonField("id")
    val id: String = "",
    @JsonField("in")
    val inX: String = "",
    @JsonField("it")
    val it: String = "",
    @JsonField("jp")
    val jp: String = "",
    @JsonField("key")
    val key: String = "",
    @JsonField("th")
    val th: String = "",
    @JsonField("vi")
    val vi: String = "",
    @JsonField("kr")
    val kr: String = "",
    @JsonField("nl")
    val nl: String = "",
    @JsonField("ru")
    val ru: String = "",
    @JsonField("tr")
    val tr: String = "",
    @JsonField("tw")
    val tw: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Translate> {
        override fun createFromParcel(parcel: Parcel): Translate {
            // The nineteen reads fill constructor parameters in declaration order, matching
            // writeToParcel's order. Swapping either side would move text between languages, and
            // `!!` throws if a null string was written.
            return Translate(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Translate?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The default locale is read on each call. Java's Locale reports Indonesian with the older
     * code "in", so it is mapped to "id". Chinese with country "TW", in any letter case, becomes
     * "tw": Locale("zh", "TW") selects tw, while Locale("zh", "CN") stays "zh" and selects cn.
     */
    fun getTransByLanguage(currLanguage: Locale = BaseActivityVBind.currentLocale): String {

        // Map the locale to the translation key used by the data
        val key: String? = if (currLanguage.language == "in") {
            "id"
        } else if (currLanguage.language == Locale.CHINESE.language
            && currLanguage.country.equals("Tw", true)
        ) {
            "tw"
        } else {
            // Other languages pass through unchanged; for example "ja" selects jp and "ko" selects
            // kr.
            currLanguage.language
        }


        // Any key without a branch falls back to English, so this method never returns it, nl, tr
        // or key. For example, Locale("it") gets en. A branch whose field is "" returns "" and
        // does not fall back.
        val fieldValue = when (key) {
            "en" -> {
                this.en
            }
            "zh" -> {
                this.cn
            }
            "th" -> {
                this.th
            }
            "ja" -> {
                this.jp
            }
            "ar" -> {
                this.ar
            }
            "ko" -> {
                this.kr
            }
            "ru" -> {
                this.ru
            }
            "es" -> {
                this.es
            }
            "fr" -> {
                this.fr
            }
            "de" -> {
                this.de
            }
            "in" -> {
                this.inX
            }
            "vi" -> {
                this.vi
            }
            "pt" -> {
                // Every Portuguese locale gets the br text, whatever its country.
                this.br
            }
            "tw" -> {
                this.tw
            }
            "id" -> {
                this.id
            }
            else -> {
                this.en
            }
        }
        return fieldValue ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must stay identical to the reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ar)
        out.writeString(br)
        out.writeString(cn)
        out.writeString(de)
        out.writeString(en)
        out.writeString(es)
        out.writeString(fr)
        out.writeString(id)
        out.writeString(inX)
        out.writeString(it)
        out.writeString(jp)
        out.writeString(key)
        out.writeString(th)
        out.writeString(vi)
        out.writeString(kr)
        out.writeString(nl)
        out.writeString(ru)
        out.writeString(tr)
        out.writeString(tw)
    }
}
