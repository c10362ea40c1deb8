/*
 * Stores a JSON report, a timestamp and a uuid as one Room row whose id Room generates on insert,
 * and lets that row be passed through a Parcel. writeToParcel and CREATOR must keep the same field
 * order: int, string, long, string.
 */
package com.rensania.aiportrait.room

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class PointsCacheData(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var reportJson: String,
    var timestamp: Long,
    var uuid: String
) : Parcelable {
    /**
     * Compares all four fields, id included, so an unsaved row with id 0 never equals its stored
     * copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointsCacheData) return false

        if (id != other.id) return false
        if (reportJson != other.reportJson) return false
        if (timestamp != other.timestamp) return false
        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + reportJson.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "PointsCacheData(id=$id, reportJson=$reportJson, timestamp=$timestamp, uuid=$uuid)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(reportJson)
        dest.writeLong(timestamp)
        dest.writeString(uuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointsCacheData> {
        override fun createFromParcel(parcel: Parcel): PointsCacheData {
            // Reads the fields back in the exact order writeToParcel wrote them; a null string
            // here throws.
            return PointsCacheData(parcel.readInt(), parcel.readString()!!, parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PointsCacheData?> {
            return arrayOfNulls(size)
        }
    }

}
