package com.facesdk

import java.io.File

/**
 * Stand-in for the native face detection SDK (facesdk) that unnamed.FaceDetector calls: its
 * native library and model are not served, so no face is really looked for. The model "loads"
 * when the directory that FaceDetector copied the model into holds it, and a picture whose
 * pixels came through (width, height and bytes) counts as one face that fills it; a picture
 * without pixels has none.
 */
object FaceSDKNative {
    private const val MODEL = "RFB-320-quant-ADMM-32.mnn"

    fun FaceDetectionModelInit(modelDir: String): Boolean = File(modelDir, MODEL).isFile

    /**
     * The answer's layout is the SDK's: the face count, then left, top, right and bottom of each
     * face.
     */
    fun FaceDetect(pixels: ByteArray, width: Int, height: Int, channels: Int): IntArray? =
        if (width > 0 && height > 0 && pixels.isNotEmpty()) intArrayOf(1, 0, 0, width, height) else intArrayOf(0)
}
