package com.rensania.aiportrait.model.functionBean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * One entry of a template config's control_array. Gson reads and writes it as a map, so every key
 * of the JSON object passes through with its value as written; only control_img is filled in
 * before sending.
 */
@Keep
class ControlArray : LinkedHashMap<String, JsonElement>(), Parcelable {

    var control_img: String?
        get() = (this["control_img"] as? JsonPrimitive)?.asString
        set(value) {
            this["control_img"] = if (value == null) JsonNull.INSTANCE else JsonPrimitive(value)
        }

    override fun describeContents(): Int = 0

    /**
     * The entry count, then each key followed by its value as JSON text.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(size)
        forEach { (key, value) ->
            out.writeString(key)
            out.writeString(value.toString())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ControlArray> = object : Parcelable.Creator<ControlArray> {
            override fun createFromParcel(parcel: Parcel) = ControlArray().apply {
                repeat(parcel.readInt()) {
                    put(parcel.readString()!!, JsonParser.parseString(parcel.readString()))
                }
            }

            override fun newArray(size: Int): Array<ControlArray?> = arrayOfNulls(size)
        }
    }
}
