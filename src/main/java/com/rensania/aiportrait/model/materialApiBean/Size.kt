/*
 * Holds the file, preview and video sizes parsed by Gson and writes them to a Parcel as three
 * longs.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Size(
    @SerializedName("file_size")
    val fileSize: Long,
    @SerializedName("preview_size")
    val previewSize: Long,
    @SerializedName("video_size")
    val videoSize: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(fileSize)
        out.writeLong(previewSize)
        out.writeLong(videoSize)
    }

    companion object CREATOR : Parcelable.Creator<Size> {
        override fun createFromParcel(parcel: Parcel): Size {
            // Kotlin evaluates arguments left to right, so the three reads match the write order
            // of fileSize, previewSize and videoSize; reordering either side would swap the
            // values.
            return Size(parcel.readLong(), parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<Size?> {
            return arrayOfNulls(size)
        }
    }
}
