package unnamed

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * The one media cache that the template and banner players read through. SimpleCache locks its
 * folder, so the process keeps a single instance, made on first use.
 */
@OptIn(UnstableApi::class)
object MediaCacheHolder {
    /** 128 MiB, after which the least recently used spans are evicted. */
    private const val MAX_BYTES = 128L * 1024 * 1024

    private val cache: Cache by lazy {
        val app = Utils.getApp()
        SimpleCache(
            File(app.cacheDir, "media_cache"),
            LeastRecentlyUsedCacheEvictor(MAX_BYTES),
            StandaloneDatabaseProvider(app)
        )
    }

    fun cache(): Cache = cache
}
