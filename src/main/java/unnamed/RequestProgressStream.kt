/*
 * Counts the bytes written to it without keeping them, crediting them to whichever GraphRequest
 * onCompleted last selected. Each request gets a RequestProgress, created lazily, and totalBytes
 * sums all counted writes.
 */
package unnamed

import android.os.Handler
import com.facebook.GraphRequest
import java.io.OutputStream

class RequestProgressStream(private val handler: Handler) : OutputStream(),
    GraphRequestCallback {
    var totalBytes = 0
        private set
    private var currentRequest: GraphRequest? = null
    private var currentProgress: RequestProgress? = null

    val progressByRequest: MutableMap<GraphRequest, RequestProgress> = HashMap()

    /**
     * Selects the request that later writes are credited to; null stops counting.
     */
    override fun onCompleted(request: GraphRequest?) {
        currentRequest = request
        currentProgress = if (currentRequest != null) {
            progressByRequest[currentRequest]
        } else {
            null
        }
    }

    /**
     * Bytes written while no request is selected are left out of both counts. totalBytes is an
     * Int, so each Long is truncated.
     */
    internal fun addBytes(bytes: Long) {
        val r = currentRequest ?: return
        if (currentProgress == null) {
            val progress = RequestProgress(handler, r)
            currentProgress = progress
            progressByRequest[r] = progress
        }
        currentProgress?.addBytes(bytes)
        totalBytes += bytes.toInt()
    }

    override fun write(buffer: ByteArray) {
        addBytes(buffer.size.toLong())
    }

    override fun write(buffer: ByteArray, offset: Int, count: Int) {
        addBytes(count.toLong())
    }

    override fun write(oneByte: Int) {
        addBytes(1)
    }
}
