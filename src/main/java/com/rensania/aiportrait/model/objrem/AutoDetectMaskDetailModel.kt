/*
 * Holds a list of detected object masks, each item read by Gson with a mask name, object name,
 * integer rect and trust score. Items are Parcelable, so writeToParcel and CREATOR must keep the
 * same field order: maskName, objName, the rect length and then its values, then trust. The
 * bitmap, thumbnail path, edge path and centroid live outside the constructor, so parcelling drops
 * them and a recreated item gets their defaults.
 */
package com.rensania.aiportrait.model.objrem

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class AutoDetectMaskDetailModel : ArrayList<AutoDetectMaskDetailModel.AutoDetectMaskDetailModelItem>() {
    @Keep
    data class AutoDetectMaskDetailModelItem(
        @SerializedName("maskName")
        val maskName: String,
        @SerializedName("objName")
        val objName: String,
        @SerializedName("rect")
        val rect: List<Int>,
        @SerializedName("trust")
        val trust: Double
    ): Parcelable{
        var mask: Bitmap? = null
        var thumbnailPath: String = ""
        var edgePath: Path? = null
        var centroid: PointF = PointF()

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(maskName)
            parcel.writeString(objName)
            // The length prefix tells createFromParcel how many ints follow, so rect [10, 20, 30,
            // 40] is written as 4, 10, 20, 30, 40.
            parcel.writeInt(rect.size)
            rect.forEach { parcel.writeInt(it) }
            parcel.writeDouble(trust)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AutoDetectMaskDetailModelItem> {
            override fun createFromParcel(parcel: Parcel): AutoDetectMaskDetailModelItem {
                // Each !! throws if the parcel holds a null string.
                return AutoDetectMaskDetailModelItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt().let { size ->
                        ArrayList<Int>(size).apply {
                            for (i in 0 until size) {
                                add(parcel.readInt())
                            }
                        }
                    },
                    parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<AutoDetectMaskDetailModelItem?> {
                return arrayOfNulls(size)
            }
        }

    }
}
