package com.rensania.aiportrait.model.materialApiBean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.rensania.aiportrait.model.functionBean.ControlArray

import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class ConfigBean(
    // 功能id
    @JsonKey("id")
    var id: String? = null,

    @JsonKey("batch_size")
    var batchSize: Int? = null,

    @JsonKey("clip")
    var clip: Int? = null,

    @JsonKey("ddim_steps")
    var ddimSteps: Int? = null,

    @JsonKey("enable_hr")
    var enableHr: Boolean? = null,

    @JsonKey("face_index")
    var faceIndex: Int? = null,

    @JsonKey("face_restoration")
    var faceRestoration: Boolean? = null,


    @JsonKey("face_restorer_name")
    var faceRestorerName: String? = null,

    @JsonKey("fidelity_weight")
    var fidelityWeight: Float? = null,

    @JsonKey("hiresupscale")
    var hiresupscale: String? = null,

    @JsonKey("hq")
    var hq: Boolean? = null,

    @JsonKey("hr_scale")
    var hrScale: Int? = null,

    @JsonKey("model_id")
    var modelId: Int? = null,

    @JsonKey("negative_prompt")
    var negativePrompt: String? = null,

    @JsonKey("preview")
    var preview: List<Int?>? = null,

    @JsonKey("prompt")
    var prompt: String? = null,

    @JsonKey("resolution")
    var resolution: List<Int?>? = null,

    @JsonKey("sampler_name")
    var samplerName: Int? = null,

    @JsonKey("scale")
    var scale: Float? = null,

    @JsonKey("scaleNum")
    var scaleNum: Int? = null,

    @JsonKey("seed")
    var seed: List<Long?>? = null,

    @JsonKey("strength")
    var strength: Float? = null,

    @JsonKey("upscale")
    var upscale: String? = null,

    @JsonKey("upscaler_scale")
    var upscalerScale: Float? = null,

    @JsonKey("upscaler_visibility")
    var upscalerVisibility: Float? = null,

    @JsonKey("vaemodels")
    var vaemodels: Int? = null,

    @JsonKey("watermark")
    var watermark: Boolean? = null,

    @JsonKey("word")
    var word: Int? = null,

    @JsonKey("obj_key")
    var obj_key: String? = null,

    @JsonKey("controlnet_scale")
    var controlnet_scale: Float? = null,

    @JsonKey("start")
    var start: Float? = null,

    @JsonKey("end")
    var end: Float? = null,

    @JsonKey("control_model_id")
    var control_model_id: String? = null,

    @JsonKey("controlmodel")
    var controlmodel: Int? = null,

    //controlnet 参数
    @JsonKey("resize_mode")
    var resize_mode: Int? = null,

    @JsonKey("processor_res")
    var processor_res: Int? = null,

    @JsonKey("threshold_a")
    var threshold_a: Int? = null,

    @JsonKey("threshold_b")
    var threshold_b: Int? = null,

    @JsonKey("control_mode")
    var control_mode: Int? = null,

    @JsonKey("pixel_perfect")
    var pixel_perfect: Boolean? = null,

    @JsonKey("day")
    var day: Int? = null,
    @JsonKey("obj_array")
    var obj_array: List<String>? = null,
    @JsonKey("fun_type")
    var fun_type: Int? = null,
    @JsonKey("control_array")
    var control_array: List<ControlArray>? = null,

    //是否开启高清修复
    @JsonKey("is_hr")
    var is_hr: Boolean? = null,
    //高清参数
    @JsonKey("hr_model_id")
    var hr_model_id: Int? = null,
    @JsonKey("hr_multiple")
    var hr_multiple: Int? = null,
    //人脸修复
    @JsonKey("face_fun")
    var face_fun: Boolean? = null,

    //工作流
    @JsonKey("workflow")
    val workflow: String?,
    @JsonKey("input_list")
    val input_list: List<IntPut?>?,
    @JsonKey("output_list")
    val output_list: List<String>?
) : Parcelable{
    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The parcel is positional and has no field names or version. Each write here needs a read of
    // the same type at the same position in createFromParcel. Adding, removing or reordering a
    // field on one side only shifts every later read and corrupts the rest of the object.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // String fields carry no flag of their own, because writeString and readString already
            // encode null.
            writeString(id)
            // A nullable primitive is preceded by an Int flag. A flag of 0 means null and nothing
            // follows; 1 means the value follows. batchSize = 4 writes 1, 4, while null writes
            // only 0. The reader tests only for 0, so any other flag counts as present.
            if (batchSize == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(batchSize!!)
            }
            if (clip == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(clip!!)
            }
            if (ddimSteps == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(ddimSteps!!)
            }
            if (enableHr == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                // A Boolean is sent as Int 1 or 0 after its presence flag, and the reader treats
                // any nonzero value as true. true writes 1, 1; false writes 1, 0; null writes only
                // 0.
                writeInt(if (enableHr!!) 1 else 0)
            }
            if (faceIndex == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(faceIndex!!)
            }
            if (faceRestoration == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(if (faceRestoration!!) 1 else 0)
            }
            writeString(faceRestorerName)
            if (fidelityWeight == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(fidelityWeight!!)
            }
            writeString(hiresupscale)
            if (hq == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(if (hq!!) 1 else 0)
            }
            if (hrScale == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(hrScale!!)
            }
            if (modelId == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(modelId!!)
            }
            writeString(negativePrompt)
            // Lists of nullable numbers nest the same scheme: a list flag, the size, then one flag
            // per element. preview = [512, null] writes 1, 2, 1, 512, 0. An empty list writes 1, 0
            // and reads back as an empty list, not null.
            if (preview == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(preview!!.size)
                preview!!.forEach {
                    if (it == null) {
                        writeInt(0)  // Indicate that the value is null
                    } else {
                        writeInt(1)  // Indicate that the value is not null
                        writeInt(it)
                    }
                }
            }
            writeString(prompt)
            if (resolution == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(resolution!!.size)
                resolution!!.forEach {
                    if (it == null) {
                        writeInt(0)  // Indicate that the value is null
                    } else {
                        writeInt(1)  // Indicate that the value is not null
                        writeInt(it)
                    }
                }
            }
            if (samplerName == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(samplerName!!)
            }
            if (scale == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(scale!!)
            }
            if (scaleNum == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(scaleNum!!)
            }
            if (seed == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(seed!!.size)
                seed!!.forEach {
                    if (it == null) {
                        writeInt(0)  // Indicate that the value is null
                    } else {
                        writeInt(1)  // Indicate that the value is not null
                        // seed elements are Long values. They take 8 bytes, and the reader must
                        // use readLong at this spot, not readInt.
                        writeLong(it)
                    }
                }
            }
            if (strength == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(strength!!)
            }
            writeString(upscale)
            if (upscalerScale == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(upscalerScale!!)
            }
            if (upscalerVisibility == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(upscalerVisibility!!)
            }
            if (vaemodels == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(vaemodels!!)
            }
            if (watermark == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(if (watermark!!) 1 else 0)
            }
            if (word == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(word!!)
            }
            writeString(obj_key)
            if (controlnet_scale == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(controlnet_scale!!)
            }
            if (start == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(start!!)
            }
            if (end == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeFloat(end!!)
            }
            writeString(control_model_id)
            if (controlmodel == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(controlmodel!!)
            }
            if (resize_mode == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(resize_mode!!)
            }
            if (processor_res == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(processor_res!!)
            }
            if (threshold_a == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(threshold_a!!)
            }
            if (threshold_b == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(threshold_b!!)
            }
            if (control_mode == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(control_mode!!)
            }
            if (pixel_perfect == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(if (pixel_perfect!!) 1 else 0)
            }
            if (day == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(day!!)
            }
            // writeStringList encodes null itself, so there is no separate flag.
            // createStringArrayList returns null for null and an ArrayList otherwise.
            writeStringList(obj_array)
            if (fun_type == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(fun_type!!)
            }
            // Each element is written by ControlArray's own writeToParcel, with no per-element
            // flag and no class name. A null element cannot be stored here. The reader must
            // rebuild every element through ControlArray.CREATOR at exactly this point.
            if (control_array == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(control_array!!.size)
                control_array!!.forEach {
                        it.writeToParcel(out,flags)
                }
            }
            if (is_hr == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(if (is_hr!!) 1 else 0)
            }
            if (hr_model_id == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(hr_model_id!!)
            }
            if (hr_multiple == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(hr_multiple!!)
            }
            if (face_fun == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(if (face_fun!!) 1 else 0)
            }

            writeString(workflow)
            if (input_list == null) {
                writeInt(0)  // Indicate that the value is null
            } else {
                writeInt(1)  // Indicate that the value is not null
                writeInt(input_list!!.size)
                input_list.forEach {
                    // writeParcelable stores the class name before each element and accepts null.
                    // Null entries in input_list therefore survive the round trip without an extra
                    // flag, unlike the control_array elements.
                    writeParcelable(it,flags)
                }
            }
            // output_list is the last field written. Anything appended later must be read after
            // createStringArrayList in the creator.
            writeStringList(output_list)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigBean> = ConfigBeanCreator()
    }

    class ConfigBeanCreator : Parcelable.Creator<ConfigBean> {
        /**
         * Kotlin evaluates named arguments in the order they are written. The argument order below
         * is therefore the read order, and it must stay aligned with writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ConfigBean {
            with(parcel) {
                return ConfigBean(
                    id = readString(),
                    batchSize = if (readInt() == 0) null else readInt(),
                    clip = if (readInt() == 0) null else readInt(),
                    ddimSteps = if (readInt() == 0) null else readInt(),
                    enableHr = if (readInt() == 0) null else readInt() != 0,
                    faceIndex = if (readInt() == 0) null else readInt(),
                    faceRestoration = if (readInt() == 0) null else readInt() != 0,
                    faceRestorerName = readString(),
                    fidelityWeight = if (readInt() == 0) null else readFloat(),
                    hiresupscale = readString(),
                    hq = if (readInt() == 0) null else readInt() != 0,
                    hrScale = if (readInt() == 0) null else readInt(),
                    modelId = if (readInt() == 0) null else readInt(),
                    negativePrompt = readString(),
                    preview = if (readInt() == 0) null else {
                        // The size is read before the elements and used to presize the list. A
                        // size of 0 gives an empty list.
                        val size = readInt()
                        ArrayList<Int?>(size).apply {
                            repeat(size) {
                                add(if (readInt() == 0) null else readInt())
                            }
                        }
                    },
                    prompt = readString(),
                    resolution = if (readInt() == 0) null else {
                        val size = readInt()
                        ArrayList<Int?>(size).apply {
                            repeat(size) {
                                add(if (readInt() == 0) null else readInt())
                            }
                        }
                    },
                    samplerName = if (readInt() == 0) null else readInt(),
                    scale = if (readInt() == 0) null else readFloat(),
                    scaleNum = if (readInt() == 0) null else readInt(),
                    seed = if (readInt() == 0) null else {
                        val size = readInt()
                        ArrayList<Long?>(size).apply {
                            repeat(size) {
                                // readLong matches the writeLong used for seed elements. Reading
                                // an Int here would misalign every field after seed.
                                add(if (readInt() == 0) null else readLong())
                            }
                        }
                    },
                    strength = if (readInt() == 0) null else readFloat(),
                    upscale = readString(),
                    upscalerScale = if (readInt() == 0) null else readFloat(),
                    upscalerVisibility = if (readInt() == 0) null else readFloat(),
                    vaemodels = if (readInt() == 0) null else readInt(),
                    watermark = if (readInt() == 0) null else readInt() != 0,
                    word = if (readInt() == 0) null else readInt(),
                    obj_key = readString(),
                    controlnet_scale = if (readInt() == 0) null else readFloat(),
                    start = if (readInt() == 0) null else readFloat(),
                    end = if (readInt() == 0) null else readFloat(),
                    control_model_id = readString(),
                    controlmodel = if (readInt() == 0) null else readInt(),
                    resize_mode = if (readInt() == 0) null else readInt(),
                    processor_res = if (readInt() == 0) null else readInt(),
                    threshold_a = if (readInt() == 0) null else readInt(),
                    threshold_b = if (readInt() == 0) null else readInt(),
                    control_mode = if (readInt() == 0) null else readInt(),
                    pixel_perfect = if (readInt() == 0) null else readInt() != 0,
                    day = if (readInt() == 0) null else readInt(),
                    obj_array = createStringArrayList(),
                    fun_type = if (readInt() == 0) null else readInt(),
                    control_array = if (readInt() == 0) null else {
                        // The element count comes before the elements, just as writeToParcel wrote
                        // it after the presence flag.
                        val size = readInt()
                        ArrayList<ControlArray>(size).apply {
                            repeat(size) {
                               // This reads from the same parcel. ControlArray's reader must
                               // consume exactly what its writeToParcel wrote, or every later
                               // field of this bean shifts.
                               add(ControlArray.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    is_hr = if (readInt() == 0) null else readInt() != 0,
                    hr_model_id = if (readInt() == 0) null else readInt(),
                    hr_multiple = if (readInt() == 0) null else readInt(),
                    face_fun = if (readInt() == 0) null else readInt() != 0,
                    workflow = readString(),
                    input_list = if (readInt() == 0) null else {
                        val size = readInt()
                        ArrayList<IntPut?>(size).apply {
                            repeat(size) {
                                // The loader of ConfigBean is passed so that the IntPut class
                                // named in the parcel can be resolved. With a null loader the
                                // framework loader would be used, and it does not see app classes.
                                add(readParcelable(ConfigBean::class.java.classLoader))
                            }
                        }
                    },
                    output_list = createStringArrayList()
                )
            }
        }

        /**
         * Parcelable.Creator requires this for typed arrays. The slots start as null and are
         * filled by the caller.
         */
        override fun newArray(size: Int): Array<ConfigBean?> {
            return arrayOfNulls(size)
        }

    }
}
