/*
 * Holds two settings that Gson fills from the JSON keys named in the annotations, and can be
 * written to and rebuilt from a Parcel. writeToParcel writes the suffix and then the flag as 1 or
 * 0, and createFromParcel reads them in that same order.
 */
package com.rensania.firebaseAnalytics.config.remoteExtract.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BaseConfig(
    @SerializedName("homeThumbOssSuffix")
    val homeThumbOssSuffix: String,

    @SerializedName("isShowGuideDialog")
    val isShowGuideDialog: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(homeThumbOssSuffix)
        parcel.writeInt(if (isShowGuideDialog) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BaseConfig> {
        override fun createFromParcel(parcel: Parcel): BaseConfig {
            // A null string in the parcel throws here, and any nonzero int counts as true.
            return BaseConfig(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<BaseConfig?> {
            return arrayOfNulls(size)
        }
    }
}
