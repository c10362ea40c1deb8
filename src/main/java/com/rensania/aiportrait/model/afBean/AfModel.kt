/*
 * Three nullable string fields, kept from shrinking, all null until assigned.
 */
package com.rensania.aiportrait.model.afBean

import androidx.annotation.Keep

@Keep
class AfModel {
    var appsflyer_id: String? = null
    var advertising_id: String? = null
    var app_version_name: String? = null
}
