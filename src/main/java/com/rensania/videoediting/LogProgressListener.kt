package com.rensania.videoediting

import unnamed.xd0
import unnamed.yd0

/**
 * One stateless instance is shared by every cut session.
 */
internal object LogProgressListener : yd0 {
    override fun do__4(info: xd0) {
        "cut: ${info.if__3()}"
    }
}
