/*
 * Describes a response envelope whose data holds request and response file lists and a nested
 * result carrying a job id. No member has a getter, so toString is the only way these classes
 * expose the parsed values.
 */
package com.rensania.network.gson

import com.google.gson.annotations.SerializedName as JsonKey

class BaseRObjectResult {

    override fun toString(): String {
        return "BaseRObjectResult(msg=$msg, message=$message, code=$code, data=$data)"
    }

    class result {
        @JsonKey("job_id")
        private var jobId: String? = null

        override fun toString(): String {
            return "result(jobId=$jobId)"
        }
    }

    class Data {
        /**
         * JsonKey is SerializedName under another name, binding snake_case JSON keys to these
         * camelCase fields.
         */
        @JsonKey("request_file")
        private var requestFile: ArrayList<String>? = null

        @JsonKey("response_file")
        private var responseFile: ArrayList<String>? = null

        private var result: result? = null

        override fun toString(): String {
            return "Data(requestFile=$requestFile, responseFile=$responseFile, result=$result)"
        }
    }

    private var msg: String? = null
    private var code: Int? = null
    private var data: Data? = null
    private var message: String? = null


}
