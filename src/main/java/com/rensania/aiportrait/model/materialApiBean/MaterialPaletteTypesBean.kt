/*
 * Holds one palette type parsed by Gson. It is Serializable so that PaletteTabStructureBean can
 * write it into a Parcel with writeSerializable.
 */
package com.rensania.aiportrait.model.materialApiBean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialPaletteTypesBean(
    @SerializedName("count")
    val count: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("key")
    val key: String,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("title")
    val title: String
):java.io.Serializable
