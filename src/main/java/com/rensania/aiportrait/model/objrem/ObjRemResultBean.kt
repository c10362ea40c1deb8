/*
 * Gson-mapped response that pairs a request file list and a response file list with a nested
 * result holding processing and queue durations, an NSFW flag and a job id, and that flattens
 * itself into a Parcel by hand. ObjRemResultBean.writeToParcel writes both lists and then hands
 * the same Parcel to Result.writeToParcel. ObjRemResultBeanCreator reads the lists back and leaves
 * the rest to Result.CREATOR, so both write and read sequences must stay in step.
 */
package com.rensania.aiportrait.model.objrem

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 0)
data class ObjRemResultBean(
    @SerializedName("request_file")
    val requestFile: List<String>,
    @SerializedName("response_file")
    val responseFile: List<String>,
    @SerializedName("result")
    val result: Result
) : Parcelable {
    @Keep
    @StabilityInferred(parameters = 1)
    data class Result(
        @SerializedName("ai_handle_duration")
        val aiHandleDuration: Int,
        @SerializedName("is_nsfw")
        val isNsfw: Boolean,
        @SerializedName("job_id")
        val jobId: String,
        @SerializedName("queue_duration")
        val queueDuration: Int
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }
        /**
         * The order written here (duration, flag as 1 or 0, job id, queue duration) is the exact
         * order createFromParcel reads, so reordering either side silently assigns values to the
         * wrong fields.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(aiHandleDuration)
            out.writeInt(if (isNsfw) 1 else 0)  // 对布尔值使用1表示true，0表示false
            out.writeString(jobId)
            out.writeInt(queueDuration)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = ResultCreator()
        }
        class ResultCreator : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                // Arguments are read by position, and readString()!! throws if the job id slot
                // holds null.
                return Result(
                    parcel.readInt(),
                    parcel.readInt() != 0,  // 从Parcel中读取布尔值
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }
            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Result is written inline with no type marker, so the reader must call Result.CREATOR
     * directly after the two lists rather than readParcelable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(requestFile)
        out.writeStringList(responseFile)
        result.writeToParcel(out, flags)  // 写入嵌套的Result对象
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObjRemResultBean> = ObjRemResultBeanCreator()
    }

    class ObjRemResultBeanCreator : Parcelable.Creator<ObjRemResultBean> {
        override fun createFromParcel(parcel: Parcel): ObjRemResultBean {
            return ObjRemResultBean(
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList()!!,
                Result.CREATOR.createFromParcel(parcel)  // 使用Result的CREATOR从Parcel中创建Result对象
            )
        }

        override fun newArray(size: Int): Array<ObjRemResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
