/*
 * Starts an image upload for the AI tattoo feature, tagged with a fresh random UUID and the id
 * from HugFlowHelper. The result reaches the caller through the continuation, via
 * TattooUploadCallback, and not through run's return.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import android.content.Context
import com.rensania.aiportrait.common.utils.HugFlowHelper
import com.rensania.oss.OssClient
import java.util.UUID
import kotlin.coroutines.Continuation
import unnamed.FeatureType

class TattooUploadCoroutine(
    private val context: Context,
    private val uri: String,
    private val continuation: Continuation<String>,
) {
    suspend fun run() {
        val uuid = UUID.randomUUID().toString()
        val hugflowid = HugFlowHelper.getHugFlowId(FeatureType.AI_TATTOO.ordinal)
        OssClient.builder().uploadImage(context, uri, uuid, hugflowid, TattooUploadCallback(continuation))
    }
}
