/*
 * Wraps one Translate and makes it Parcelable by delegation: writeToParcel writes the Translate's
 * fields with no header of its own, and createFromParcel reads them back through
 * Translate.CREATOR.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonField

@Keep
data class Title(
    @JsonField("translate")
    val translate: Translate
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            return Title(Translate.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Any change to Translate's field order must stay matched with Translate.CREATOR, since
        // nothing here marks where the fields start.
        translate.writeToParcel(out, flags)
    }
}
