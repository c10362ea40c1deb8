/*
 * Effect is the top level of the material data: a title over a list of Category groups, decoded
 * from JSON and passed as a Parcelable. Its parcel layout is the category count, then every
 * Category in turn, then the title, and createFromParcel reads them in that same order.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Effect(
    @JsonKey("category")
    val category: List<Category>,
    @JsonKey("title")
    val title: Title
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Effect> = object : Parcelable.Creator<Effect> {
            override fun createFromParcel(parcel: Parcel) = Effect(
                mutableListOf<Category>().also {
                    // Reads the category count first. An empty list writes 0, so the loop does not
                    // run.
                    for (i in 0 until parcel.readInt()) {
                        it.add(Category.CREATOR.createFromParcel(parcel))
                    }
                },
                Title.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Effect?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(category.size)
        for (item in category) {
            item.writeToParcel(out, flags)
        }
        title.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0
}
