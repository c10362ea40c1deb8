/*
 * Face detection backed by a native SDK. On first use, the bundled model asset is copied into the
 * app's external files directory and the native detector is initialised from that directory.
 * Detection sends the bitmap's raw pixel bytes to native code and turns the flat integer result
 * into a face count plus one four-value array per face. A mutex with a double check of the
 * initialized flag keeps concurrent first calls from copying and initialising twice.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.facesdk.FaceSDKNative
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object FaceDetector {
    /**
     * This flag is set from the native init's return value. If that returns false, the next detect
     * call runs initModel again.
     */
    private var initialized = false
    private val initMutex = Mutex()

    data class Face(val faceNumber: Int, val facePosition: List<IntArray>)

    suspend fun initModel(context: Context) = withContext(CoroutineScopes.default) {
        val modelPath = context.getExternalFilesDir(null)?.absolutePath + "/Model/"
        val filePath = File(modelPath)
        if (!filePath.exists()) {
            filePath.mkdirs()
        }

        val isFile = context.assets.open("RFB-320-quant-ADMM-32.mnn")
        val file = File(modelPath, "RFB-320-quant-ADMM-32.mnn")
        // Any existing copy is deleted, so each initModel call writes the model fresh from the
        // assets.
        if (file.exists()) {
            file.delete()
        }
        val os = FileOutputStream(file)
        try {
            val buffer = ByteArray(4 * 1024)
            var length: Int
            // The loop copies in 4 KB chunks and stops when read returns -1 at end of stream.
            while (isFile.read(buffer).also { length = it } > 0) {
                os.write(buffer, 0, length)
            }
        } finally {
            isFile.close()
            os.flush()
            try {
                // Force the copied model to storage
                os.fd.sync()
            } catch (e: IOException) {
            }
            os.close()
        }

        // The native init receives the model directory with a trailing slash, not the model file
        // path.
        initialized = FaceSDKNative.FaceDetectionModelInit("${filePath.absolutePath}/")
    }

    /**
     * The caller suspends until the coroutine launched on the main scope resumes it. Every path
     * after detection resumes it exactly once.
     */
    suspend fun detect(
        context: Context,
        bitmap: Bitmap
    ): Face = suspendCoroutine { continuation ->
        CoroutineScope(CoroutineScopes.main).launch {
            // The first check avoids locking once the model is ready. The second check, inside the
            // lock, skips initialisation if another caller finished it while this one waited.
            if (!initialized) {
                initMutex.withLock {
                    if (!initialized) {
                        initModel(context)
                    }
                }
            }

            withContext(CoroutineScopes.main) {
                val width = bitmap.width
                val height = bitmap.height
                // Result layout: face count, then four values per face
                val data: IntArray? = FaceSDKNative.FaceDetect(
                    bitmapToBytes(bitmap),
                    width,
                    height,
                    4
                )

                // For example, data [2, a, b, c, d, e, f, g, h] yields two faces. Face 0 is taken
                // from indices 1 to 4 and face 1 from indices 5 to 8, following e*4+1 through
                // e*4+4.
                if (data != null && data.size > 1) {
                    val faceNum = data[0]
                    val facePos: MutableList<IntArray> = ArrayList()
                    for (e in 0 until faceNum) {
                        val faceR = IntArray(4)
                        faceR[0] = data[e * 4 + 1]
                        faceR[1] = data[e * 4 + 2]
                        faceR[2] = data[e * 4 + 3]
                        faceR[3] = data[e * 4 + 4]
                        facePos.add(faceR)
                    }
                    val res = Face(faceNum, facePos)
                    continuation.resume(res)
                } else {
                    // A null result or one holding only the count gives zero faces and an empty
                    // list.
                    continuation.resume(Face(0, ArrayList()))
                }
            }
        }
    }

    private fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        // copies the raw pixel data of the bitmap
        val byteBuffer = ByteBuffer.allocate(bitmap.byteCount)
        // Pixels are copied in the bitmap's own config. For ARGB_8888 at 640x480 that is 4 bytes
        // per pixel, giving 1,228,800 bytes.
        bitmap.copyPixelsToBuffer(byteBuffer)
        return byteBuffer.array()
    }
}
