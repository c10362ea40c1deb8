/*
 * Holds one nullable string, gps_adid, which stays null until assigned.
 */
package com.rensania.aiportrait.model.afBean

import androidx.annotation.Keep

@Keep
class AdjustModel {

    var gps_adid: String? = null
}
