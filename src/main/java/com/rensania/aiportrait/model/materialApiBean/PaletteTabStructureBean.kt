/*
 * Pairs a palette type with an optional list of child palette types and carries both through a
 * Parcel. writeToParcel writes the palette, then a 0/1 flag for whether the list is null, then the
 * list size and each item in turn. createFromParcel reads these values back in exactly that order.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class PaletteTabStructureBean(
    val palette: MaterialPaletteTypesBean,
    var sonPaletteList: MutableList<MaterialPaletteTypesBean>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(palette)
        // The flag keeps null apart from empty: an empty list writes 1 then 0 and is read back as
        // an empty list, not as null.
        if (sonPaletteList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sonPaletteList!!.size)
            for (t: MaterialPaletteTypesBean in sonPaletteList!!) {
                out.writeSerializable(t)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<PaletteTabStructureBean> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PaletteTabStructureBean {

            // Read first to mirror writeToParcel; the cast throws if the stream holds another type
            // at this point.
            val mMaterialPaletteTypesBean = parcel.readSerializable() as MaterialPaletteTypesBean

            // Any nonzero flag counts as a present list, and the size read next sets both the
            // capacity and how many items are read.
            val mList = if (parcel.readInt() == 0) {
                null
            } else {
                val size: Int = parcel.readInt()
                ArrayList<MaterialPaletteTypesBean>(size).apply {
                    for (i in 0 until size)
                        add(parcel.readSerializable() as MaterialPaletteTypesBean)
                }

            }

            return PaletteTabStructureBean(mMaterialPaletteTypesBean, mList)
        }

        override fun newArray(size: Int): Array<PaletteTabStructureBean?> {
            return arrayOfNulls(size)
        }
    }
}
