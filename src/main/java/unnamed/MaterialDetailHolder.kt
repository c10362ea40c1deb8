/*
 * Holds the descriptive fields of a material item, a primary and a fallback Detail, and an extra
 * Bundle. Each field is mutable and nullable and starts as null.
 */
package unnamed

import android.os.Bundle
import com.rensania.aiportrait.model.materialApiBean.Detail

class MaterialDetailHolder {
    var title: String? = null
    var subtitle: String? = null
    var count: Int? = null
    var summary: String? = null
    var coverUrl: String? = null
    var language: String? = null
    var author: String? = null
    var sourceTag: String? = null
    var region: String? = null
    var category: String? = null
    var detail: Detail? = null
    var fallbackDetail: Detail? = null
    var extras: Bundle? = null
}
