/*
 * Bridges the upload client's callbacks to a suspended caller. Success with a non-empty uuid
 * resumes the caller with that uuid. A null or empty uuid, or a failure, resumes it with a
 * TattooUploadException, so the caller sees the error as a thrown exception.
 */
package com.rensania.aiportrait.viewmodel.aiTattoo

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import unnamed.UploadException as TattooUploadException
import unnamed.UploadCallback

class TattooUploadCallback(
    private val continuation: Continuation<String>,
) : UploadCallback {
    override fun onProgress(
        progress: Long,
        total: Long,
    ) {
    }

    override fun onSuccess(uuid: String?, path: String) {
        if (uuid?.isNotEmpty() == true) {
            continuation.resume(uuid)
        } else {
            continuation.resumeWithException(
                TattooUploadException("The upload failed. Unfortunately, the upload was successful but I don’t know why the URL returned is empty.")
            )
        }
    }

    override fun onFailure(code: Int, msg: String) {
        // The client must call only one of onSuccess and onFailure, and only once, because a
        // continuation can be resumed only once.
        continuation.resumeWithException(TattooUploadException("THE UPLOAD FAILED IT WAS A PURE FAILURE $code $msg"))
    }
}
