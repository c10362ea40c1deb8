package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Where the user's country code comes from. When the source can't tell, the fallback is the
 * country of the SIM, then of the mobile network, then of the device's locale, upper-cased.
 */
abstract class CountryCodeSource {
    abstract suspend fun getCountryCode(context: Context): String

    fun getFallbackCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }.orEmpty().uppercase(Locale.ROOT)
    }
}
