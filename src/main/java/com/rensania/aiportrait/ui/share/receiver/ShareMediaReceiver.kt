/*
 * Sets a shared flag to true whenever any broadcast reaches this receiver, ignoring the intent's
 * contents.
 */
package com.rensania.aiportrait.ui.share.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.AppPrefs as ShareState

class ShareMediaReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        ShareState.setFlag(true)
    }
}
