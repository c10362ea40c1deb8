package unnamed

import android.content.Context

/**
 * The user's country code (e.g. "US") that requests and events carry: looked up once through the
 * public IP ([IpCountryLookup]), then kept for the run.
 */
object CountryResolver {
    @Volatile
    private var country: String? = null

    suspend fun resolve(context: Context): String =
        country ?: IpCountryLookup().getCountryCode(context).also { country = it }
}
