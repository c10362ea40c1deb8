/*
 * Mutable holder of purchase details kept as strings, each starting null, plus a trial flag
 * defaulting to false.
 */
package com.rensania.aiportrait.model.subBean

import androidx.annotation.Keep

@Keep
class SubModel {
    var isFreeTrial = false
    var offerId:String? = null
    var id:String? = null
    var sku:String? = null
    var currency:String? = null
    var price:String? = null
    var goods:String? = null
}
