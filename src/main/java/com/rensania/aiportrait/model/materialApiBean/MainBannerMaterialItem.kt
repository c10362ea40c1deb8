/*
 * Describes one banner entry parsed by Gson, plus two paths that are filled in after parsing.
 * equals and hashCode are written by hand so that the bg_scale array is compared by content. Both
 * use bg_type, bg_scale, bg_url, category_id and location_id, and leave out title, content,
 * eventPath and sharePath, so banners that differ only in those fields are equal.
 */
package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MainBannerMaterialItem(
    @SerializedName("bg_type")
    val bg_type: Int?,
    @SerializedName("bg_scale")
    val bg_scale: IntArray?,
    @SerializedName("bg_url")
    var bg_url: String?,
    @SerializedName("category_id")
    val category_id: Int?,
    @SerializedName("title")
    val title: Title?,
    @SerializedName("content")
    val content: Title?,
    @SerializedName("location_id")
    val location_id: String?
) {
    /** The first line of the banner's file that names an event; set by MaterialUtils.fetchBannerItems. */
    var eventPath: String? = null
    /** The first line of the banner's file that names a share; set by MaterialUtils.fetchBannerItems. */
    var sharePath: String? = null

    /**
     * eventPath and sharePath are not included in the text.
     */
    override fun toString(): String =
        "MainBannerMaterialItem(bg_type=$bg_type, bg_scale=${bg_scale?.contentToString()}, bg_url=$bg_url, category_id=$category_id, title=$title, content=$content, location_id=$location_id)"


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MainBannerMaterialItem

        if (bg_type != other.bg_type) return false
        // Arrays compare by identity with !=, so contentEquals is used here, and a null array
        // equals only another null array.
        if (bg_scale != null) {
            if (other.bg_scale == null) return false
            if (!bg_scale.contentEquals(other.bg_scale)) return false
        } else if (other.bg_scale != null) return false
        if (bg_url != other.bg_url) return false
        if (category_id != other.category_id) return false
        if (location_id != other.location_id) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal items hash alike; for example, bg_type 1 with every
     * other field null gives 1*31^4 = 923521.
     */
    override fun hashCode(): Int {
        var result = bg_type ?: 0
        result = 31 * result + (bg_scale?.contentHashCode() ?: 0)
        result = 31 * result + (bg_url?.hashCode() ?: 0)
        result = 31 * result + (category_id ?: 0)
        result = 31 * result + (location_id?.hashCode() ?: 0)
        return result
    }
}
