/*
 * Holds one input entry mapped by Gson (node, type, crop list, url) and carries it through an
 * Android Parcel. The secondary constructor and writeToParcel must keep the same field order,
 * because CREATOR rebuilds the object by reading the fields back in the order they were written.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IntPut(
    @SerializedName("node")
    var node: String?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("crop")
    val crop: List<Int>?,
    @SerializedName("url")
    var url: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.createIntArray()?.toList(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(node)
        parcel.writeValue(type)
        parcel.writeIntArray(crop?.toIntArray())
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntPut> {
        override fun createFromParcel(parcel: Parcel): IntPut {
            return IntPut(parcel)
        }

        override fun newArray(size: Int): Array<IntPut?> {
            return arrayOfNulls(size)
        }
    }

}
