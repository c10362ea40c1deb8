package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Keeps the capabilities of the network that the last successful lookup went over.
 */
class NetworkCapturer {
    @Volatile
    var capabilities: NetworkCapabilities? = null
        private set

    fun cache(context: Context) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
    }

    companion object {
        val shared = NetworkCapturer()
    }
}
