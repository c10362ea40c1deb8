/*
 * Reads an envelope that may give its status as code or status and its text as msg or message. The
 * getters merge each pair.
 */
package com.rensania.network.gson

class BaseResult {
    private var code: Int? = null
    private var message: String? = null
    private var msg: String? = null
    private var data: Any? = null
    private var page:PageDate?=null
    private var status:Int?=null

    public fun getCode(): Int {
        // Prefers code, then status, then -1; e.g. code null and status 404 gives 404.
        return code ?: status ?: -1
    }

    public fun getMessageText(): String {
        return if (msg.isNullOrEmpty()) {
            message ?: ""
        } else {
            msg!!
        }
    }

    public fun getData(): Any? {
        return data
    }

    public fun getStatus(): Int? {
        return status
    }

    public fun isSuccess():Boolean{
        return code == 200||status==200
    }
}
