/*
 * Category is one group of templates decoded from JSON through the Gson keys, and it is passed
 * between Android components as a Parcelable. writeToParcel writes the detail count, then each
 * Detail, then the id, then the title. The CREATOR reads them back in exactly that order, so the
 * two sides must change together.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Category(
    @JsonKey("detail")
    val detail: List<Detail>,
    @JsonKey("id")
    val id: Int,
    @JsonKey("title")
    val title: Title
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel) = Category(
                mutableListOf<Detail>().also {
                    // The count read here is the one writeToParcel writes first. Each Detail then
                    // reads its own fields from the same parcel.
                    for (i in 0 until parcel.readInt()) {
                        it.add(Detail.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt(),
                Title.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(detail.size)
        for (item in detail) {
            item.writeToParcel(out, flags)
        }
        out.writeInt(id)
        title.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0
}
