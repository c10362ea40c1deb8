package unnamed

import android.os.Bundle
import com.rensania.aiportrait.model.materialApiBean.Detail

/**
 * App-wide state that screens hand on to each other, kept in memory only: the template flow in
 * progress, the share page's template, and where the subscription screen was opened from.
 */
object AppSettings {

    /**
     * The template flow in progress, from the template tap through the picked photo to its
     * result.
     */
    class State {
        var typeId: Int? = null
        var detail: Detail? = null
        var bundle: Bundle? = null
        var source: String? = null
        var pickerSource: String? = null

        /** The user's own photo: uploaded for every template and the EXIF source of saves. */
        var imagePath: String? = null

        /** The result image; the first seed of the result page. */
        var resultPath: String? = null

        /** The watermarked result, when there is one. */
        var waterResult: String? = null
    }

    val current = State()

    /**
     * Where the subscription screen was opened from, set before it opens: subtitle is the page
     * source the screen reports when shown, author the source its purchase outcomes report, and
     * extras the template bundle.
     */
    val materialHolder = MaterialDetailHolder()

    /** The result image without watermark. */
    var waterMark: String? = null

    /** The template the share page shares. */
    var selected: Detail? = null
    var shareFrom: String? = null
    var sharedImage: String? = null
    var pagPath: String? = null
    var videoSize: String? = null
    var userInfo: String? = null
}
