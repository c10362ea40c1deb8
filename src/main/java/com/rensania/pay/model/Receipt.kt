package com.rensania.pay.model

import androidx.annotation.Keep

/**
 * The purchase JSON and its signature as one object; SubscribeVM sends it, as JSON and then
 * Base64, with each order it reports.
 */
@Keep
class Receipt(val receipt: String?, val signature: String?)
