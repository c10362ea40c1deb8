/*
 * Room entity for one history record tied to a jobId, also Parcelable so it can pass between
 * Android components; Room assigns id on insert when it is 0.
 */
package com.rensania.aiportrait.room

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class HistoryData(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    var imageUrl: String?,
    val oldImage: String,
    val updatedAt: Long,
    var state: Int,
    val jobId: String,
    var detail: String?,
    var redPoint: Int,
    val typeId: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryData> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<HistoryData> {
        override fun createFromParcel(parcel: Parcel): HistoryData {
            return HistoryData(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HistoryData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel, so a new field goes at the same
     * place in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(imageUrl)
        out.writeString(oldImage)
        out.writeLong(updatedAt)
        out.writeInt(state)
        out.writeString(jobId)
        out.writeString(detail)
        out.writeInt(redPoint)
        out.writeInt(typeId)
    }
}
