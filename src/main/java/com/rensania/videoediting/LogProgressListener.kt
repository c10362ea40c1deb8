/*
 * Log callback for video cut sessions, prefixing each message with "cut".
 */
package com.rensania.videoediting

import unnamed.VideoLog
import unnamed.VideoLogCallback

internal object LogProgressListener : VideoLogCallback {
    override fun apply(log: VideoLog) {
        "cut: ${log.message}"
    }
}
