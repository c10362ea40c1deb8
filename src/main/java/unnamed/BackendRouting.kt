package unnamed

import android.content.Context
import androidx.startup.Initializer
import coil.Coil
import coil.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * Runs at start (androidx.startup, from the manifest). When the [HostOverride] setting is set, the
 * image loaders (Glide and Coil) fetch over an OkHttp client that applies it, so that images, too,
 * come from the address it names; when it is not set, nothing changes.
 */
class BackendRouting : Initializer<Unit> {
    override fun create(context: Context) {
        if (!HostOverride.isActive) return
        val client = OkHttpClient.Builder().addInterceptor(HostOverride.interceptor).build()
        Glide.get(context).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
        Coil.setImageLoader(ImageLoader.Builder(context).okHttpClient(client).build())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
