/*
 * Category list for the home screen, filled by Gson: the outer type is an ArrayList of items whose
 * JSON keys come from the JsonField annotations. Each item flattens itself into a Parcel with
 * writeToParcel and is rebuilt by its CREATOR, which must read the same fields in the same order.
 * Nullable fields carry a leading 0 or 1 flag. The list's overrides only pass through to
 * ArrayList.
 */
package com.rensania.aiportrait.model.homeCategoryBean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as JsonField

@Keep
class HomeCategoryBean : ArrayList<HomeCategoryBean.HomeCategoryBeanItem>(), Parcelable {
    override val size: Int
        get() = super.size

    override fun contains(element: HomeCategoryBeanItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: HomeCategoryBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: HomeCategoryBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): HomeCategoryBeanItem {
        return super.removeAt(index)
    }

    override fun remove(element: HomeCategoryBeanItem): Boolean {
        return super.remove(element)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<HomeCategoryBean> {
        override fun createFromParcel(parcel: Parcel): HomeCategoryBean {
            parcel.readInt()
            return HomeCategoryBean()
        }

        override fun newArray(size: Int): Array<HomeCategoryBean?> {
            return arrayOfNulls(size)
        }
    }


    @Keep
    data class HomeCategoryBeanItem(
        @JsonField("themes")
        val themes: String,
        @JsonField("themes_key")
        val themesKey: String,
        @JsonField("layout_type")
        val layoutType: Int,
        @JsonField("category_id")
        val categoryId: Int,
        @JsonField("format")
        val format: Int?,
        @JsonField("preview")
        val preview: List<Int>?,
        @JsonField("url")
        val url: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout, in order: themes, themesKey, layoutType, categoryId, the format block, the
         * preview block, then url. For example, format = 5 and preview = [3, 7] write the ints 1,
         * 5, then 1, 2, 3, 7.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(themes)
            parcel.writeString(themesKey)
            parcel.writeInt(layoutType)
            parcel.writeInt(categoryId)
            // A 0 flag alone marks null; otherwise a 1 comes before the value, so the reader knows
            // whether one more int follows.
            if (format == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(format)
            }
            if (preview == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(preview.size)
                preview.forEach {
                    parcel.writeInt(it)
                }
            }
            parcel.writeString(url)
        }

        public companion object CREATOR : Parcelable.Creator<HomeCategoryBeanItem> {

            override fun createFromParcel(parcel: Parcel): HomeCategoryBeanItem {
                // Reads follow writeToParcel's order exactly; reordering either side shifts every
                // later field.
                val themesTemp = parcel.readString()
                val themesKeyTemp = parcel.readString()
                val layoutTypeTemp = parcel.readInt()
                val categoryIdTemp = parcel.readInt()
                val formatTemp = parcel.readInt()
                // Constructor arguments are evaluated left to right, so the reads inside them
                // still consume the parcel in write order; a null themes or themesKey string
                // throws here.
                return HomeCategoryBeanItem(
                    themesTemp!!,
                    themesKeyTemp!!,
                    layoutTypeTemp,
                    categoryIdTemp,
                    if (formatTemp == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Reads the length, then that many ints, rebuilding a list that was
                        // written as 1, size, elements.
                        val previewSize = parcel.readInt()
                        List(previewSize) {
                            parcel.readInt()
                        }
                    },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HomeCategoryBeanItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
