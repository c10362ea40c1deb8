/*
 * Parcelable rectangle given by four integer edges, all zero until set. writeToParcel stores left,
 * top, right and bottom as four ints, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.rensania.aiportrait.model.faceBean

import android.os.Parcel
import android.os.Parcelable

class FaceBox() : Parcelable {
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0

    /**
     * The read order must match the write order, or the edges swap places.
     */
    constructor(parcel: Parcel) : this() {
        left = parcel.readInt()
        top = parcel.readInt()
        right = parcel.readInt()
        bottom = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(left)
        parcel.writeInt(top)
        parcel.writeInt(right)
        parcel.writeInt(bottom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaceBox> {
        override fun createFromParcel(parcel: Parcel): FaceBox {
            return FaceBox(parcel)
        }

        override fun newArray(size: Int): Array<FaceBox?> {
            return arrayOfNulls(size)
        }
    }
}
