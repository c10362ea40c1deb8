package unnamed

import android.net.Uri

/**
 * The install referrer of the app: the referrer text that the store passed on, its click and
 * install-begin times (seconds), whether the install came from an instant app, and the campaign
 * parameters (utm_*) read from the referrer.
 */
class AttributionData(
    val url: String?,
    val clickTime: Long,
    val installTime: Long,
    val instant: Boolean
) {
    private val params = url?.let { Uri.parse("?$it") }

    val source: String? get() = params?.getQueryParameter("utm_source")
    val medium: String? get() = params?.getQueryParameter("utm_medium")
    val term: String? get() = params?.getQueryParameter("utm_term")
    val content: String? get() = params?.getQueryParameter("utm_content")
    val campaign: String? get() = params?.getQueryParameter("utm_campaign")
}
