package unnamed

import android.content.Context
import android.os.Bundle
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.ui.subPoint.SubPointActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The credit check a feature passes before it starts a job. The server still refuses a job the
 * account cannot pay for; this spares the upload when the cached credits already fall short.
 */
object ProcessingGate {
    /**
     * True when the account's cached credits, totalled as the credit labels total them for a
     * subscriber or not, cover the feature's price. processMode is the price when the caller has
     * already worked it out (video translation prices by length and options). When the credits
     * fall short, the credits page opens with the feature as its source and this returns false.
     */
    suspend fun check(bind: Context, type: FeatureType, processMode: Int? = null): Boolean {
        val price = DataHelper.PointsCache.getConsumeCredit(type, processMode)
        val credits = DataHelper.PointsCache.getCurrAccountPointTotal(true, ParamUtils.isSubscribe())
        if (credits >= price) {
            return true
        }
        withContext(Dispatchers.Main) {
            SubPointActivity.start(bind, Bundle().apply { putString("Source", type.name) })
        }
        return false
    }
}
