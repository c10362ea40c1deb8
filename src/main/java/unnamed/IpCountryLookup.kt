/*
 * Resolves an uppercase country code from the device's public IP, and falls back to
 * getFallbackCountryCode whenever the IP lookup fails or returns nothing.
 */
package unnamed

import android.content.Context
import org.jsoup.Jsoup
import java.util.Locale

class IpCountryLookup : CountryCodeSource() {

    override suspend fun getCountryCode(context: Context): String {
        var ip: String?
        try {
            System.currentTimeMillis()
            // A failure or a 4000 ms timeout leaves ip null instead of stopping the lookup.
            ip = Jsoup.connect(HostOverride.apply("https://ifconfig.me/ip")).timeout(4000).get().body().text()
            NetworkCapturer.shared.cache(context)
        } catch (ex: Exception) {
            ip = null
        }

        try {
            // The public IP (empty when it could not be read) is handed to the lookup
            val request = SingletonClient.getInstance().newRequest("https://ipwhois.app/json/", false)
            val ipInfo = SingletonClient.getInstance().fetchIpInfo(request, ip ?: "")
            // Locale.ROOT turns "us" into "US" whatever the device locale, and an empty code
            // counts as missing.
            return ipInfo?.getCountryCode()?.takeIf { it.isNotEmpty() }?.uppercase(Locale.ROOT)
                    ?: getFallbackCountryCode(context)
        }catch (ex : Exception){
            ex.printStackTrace()
            return getFallbackCountryCode(context)
        }
    }
}
