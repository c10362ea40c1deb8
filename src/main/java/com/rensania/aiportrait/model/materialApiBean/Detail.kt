/*
 * Detail is one template from the material JSON, plus client-side state used when it is shown as a
 * list item and as seed entries. setData expands one template into up to four seed copies and
 * appends them to a list the caller passes in. It takes their count from aiPhotoModel and their
 * states from seedPathList, seedIndexList and seedJodIdList. Only the constructor properties are
 * written to the parcel; the fields declared in the body are not written, so they come back at
 * their defaults.
 */
package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.Keep
import com.rensania.aiportrait.model.functionBean.AIPhotoModel
import unnamed.AiPhotoMapper
import unnamed.JobHandle
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Detail(
    @JsonKey("config")
    val config: String,
    @JsonKey("file_url")
    val fileUrl: String,
    @JsonKey("is_free")
    private val isFree: Int,
    @JsonKey("preview_url")
    val previewUrl: String,
    @JsonKey("size")
    val size: Size,
    @JsonKey("tag")
    val shareTag: String,
    @JsonKey("title")
    val title: Title,
    @JsonKey("video_url")
    val videoUrl: String
) : Parcelable {
    var isSeed: Boolean = false
    var isSeedError: Boolean = false
    var index: Int? = null
    var position: Int? = null
    var typeId: Int? = null
    /** The slug of the category title this template was listed under. */
    var typeTitle: String? = null
    var isSelect: Boolean = false
    var seedIsSelect = false
    var path: String? = null
    var aiPhotoModel: AIPhotoModel? = null
    var usedSeed: Long? = null

    /**
     * Marked transient so that the JVM field is skipped by serializers such as Gson.
     */
    @Transient
    var click: JobHandle<Boolean>? = null

    var seedState: Int = 0

    var seedPathList = LinkedHashMap<Int, String?>()
    var seedIndexList: MutableList<Int> = mutableListOf()
    var seedJodIdList = LinkedHashMap<Int, String?>()

    var jodId: String? = null
    var currentObj: String? = null

    /** The "fun_type" of the config: which screen opens this template; -1 when the config has none. */
    val funType: Int get() = AiPhotoMapper.parseFunType(config)
    fun isFree() = isFree
    /**
     * Compares the text form of isFree with "1", so 1 is free and every other value, such as 0 or
     * 2, counts as a VIP template.
     */
    fun isVipTemp() = "${this.isFree}" != "1"
    fun setData(
        resultPath: String,
        view: View,
        data: MutableList<Detail>,
        seedPathList: HashMap<Int, String?>
    ) {
        // When the caller passes no seed paths, the result path becomes entry 0, so the first copy
        // shows it. This writes into the caller's map; the field of the same name is not used in
        // this method.
        if (seedPathList.isEmpty()) {
            seedPathList[0] = resultPath
        }


        val oracleList = if (aiPhotoModel?.word == 0) {
            if (aiPhotoModel?.modelType != "ComfyUi") {
                // currentObj must be set in this case, because the non-null assertion throws
                // otherwise.
                aiPhotoModel?.getObjList(this.currentObj!!)
            } else {
                null
            }
        } else {
            null
        }
        val size2 = if (aiPhotoModel?.word == 0 &&
            aiPhotoModel?.modelType != "ComfyUi"
        ) {
            oracleList?.size ?: 0
        } else {
            0
        }
        if (aiPhotoModel?.word == 0 &&
            aiPhotoModel?.modelType != "ComfyUi"
        ) {
            if (size2 == 0) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        }

        //循环输出种子
        // one seed per object plus the original, at most 4; none when the object list is empty
        val size = if (aiPhotoModel?.word == 0) {
            if (aiPhotoModel?.modelType != "ComfyUi") {
                if (size2 == 0) {
                    0
                } else if (size2 + 1 < 4) {
                    size2 + 1
                } else {
                    4
                }
            } else {
                4
            }
        } else {
            4
        }

        for (j in 0 until size) {
            // copy() carries only the constructor properties, so the body fields start from their
            // defaults and the ones needed below are set one by one.
            val copy = this.copy()
            copy.index = j
            copy.isSeed = true
            val jobId = seedJodIdList[j]
            if (jobId != null) {
                copy.jodId = jobId
            }
            copy.typeId = this.typeId
            if (aiPhotoModel?.word == 0) {
                if (j - 1 >= 0) {
                    // Copy j takes object j - 1, so object 0 goes to the first seed after the
                    // original. j - 1 stays below size2 because size is at most size2 + 1.
                    copy.currentObj = oracleList?.get(j - 1)
                }
            }
            val seedTempPath = seedPathList[j]
            val isSet = seedIndexList.any { it == j }

            // 0: the original, 1: no result path yet, 2: listed in seedIndexList, 3: has a result path
            if (j == 0) {
                copy.path = seedPathList[0]
                copy.seedIsSelect = true
                copy.seedState = 0
            } else {
                // A listed index wins over a stored path, so an index that is in both
                // seedIndexList and seedPathList gets state 2 and no path.
                if (isSet) {
                    copy.seedState = 2
                } else {
                    if (seedTempPath.isNullOrEmpty()) {
                        copy.seedState = 1
                    } else {
                        copy.seedState = 3
                        copy.path = seedTempPath
                    }
                }
            }
            data.add(copy)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Detail> = object : Parcelable.Creator<Detail> {
            override fun createFromParcel(parcel: Parcel) = Detail(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                Size.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                Title.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Detail?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(config)
        out.writeString(fileUrl)
        out.writeInt(isFree)
        out.writeString(previewUrl)
        size.writeToParcel(out, flags)
        out.writeString(shareTag)
        title.writeToParcel(out, flags)
        out.writeString(videoUrl)
    }

    override fun describeContents(): Int = 0
}
