package unnamed

import com.google.android.gms.ads.AdRequest

/** The Mobile Ads SDK's load error codes (AdRequest.ERROR_CODE_*) as the ad helpers read them. */
object AdErrorCodes {
    /** No ad to serve: the SDK's no-fill code, or a mediation waterfall's that none of its networks filled. */
    fun isNoFillCode(code: Int): Boolean =
        code == AdRequest.ERROR_CODE_NO_FILL || code == AdRequest.ERROR_CODE_MEDIATION_NO_FILL
}
