package unnamed

import com.facebook.GraphRequest

/**
 * Single-method callback that receives a Facebook SDK GraphRequest on completion.
 */
interface GraphRequestCallback {
    fun onCompleted(response: GraphRequest)
}
