/*
 * Holds three nullable integer video settings, read by Gson from the JSON keys named in the
 * annotations, and can be passed through a Parcel. Each field is written as a presence flag, 0 for
 * null or 1 followed by the value. The creator reads the same pairs back in the same field order,
 * so changing that order requires editing both sides.
 */
package com.rensania.firebaseAnalytics.config.remoteExtract.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AiVideoRestyle(
    @SerializedName("frameRate") var frameRate : Int? = 2,
    @SerializedName("maxDuration") var maxDuration : Int?=7,
    @SerializedName("minDuration") var minDuration : Int?=2
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (frameRate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(frameRate!!)
        }
        if (maxDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxDuration!!)
        }
        if (minDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(minDuration!!)
        }
    }

    internal class ParcelCreator : Parcelable.Creator<AiVideoRestyle> {
        override fun createFromParcel(parcel: Parcel): AiVideoRestyle {
            // A value is read only when its flag is nonzero; for example, a frameRate of 2 is
            // written as 1 then 2 and reads back as 2.
            return AiVideoRestyle(
                frameRate = if (parcel.readInt() == 0) null else parcel.readInt(),
                maxDuration = if (parcel.readInt() == 0) null else parcel.readInt(),
                minDuration = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AiVideoRestyle?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiVideoRestyle> = ParcelCreator()
    }
}
