/*
 * Maps the credit-consume response onto the caller's onSuccess and onError. Any non-null response,
 * even one without the success flag, first reports a consumption for the video translate feature
 * and scene. Only a success flag then leads to onSuccess, and onFailure calls onError without
 * reporting.
 */
package com.rensania.aiportrait.viewmodel.aiVideoTranslate

import com.rensania.network.gson.BaseResult
import unnamed.FeatureType
import unnamed.ResultCallback as RequestCallback
import unnamed.TaskLauncher

class DownloadCompletionCallback(
    private val scene: Int,
    private val onSuccess: () -> Unit,
    private val onError: () -> Unit
) : RequestCallback {
    override fun onFailure(httpCode: Int, errorMsg: String) {
        onError()
    }

    override fun onSuccess(success: BaseResult?) {
        TaskLauncher.reportConsumption(
            FeatureType.AI_VIDEO_TRANS.ordinal, scene
        )
        if (success != null && success.isSuccess()) {
            onSuccess()
        } else {
            onError()
        }
    }
}
