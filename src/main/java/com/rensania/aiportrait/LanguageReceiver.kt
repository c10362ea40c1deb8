/*
 * Broadcast receiver whose onReceive has an empty body, so delivered broadcasts have no effect.
 */
package com.rensania.aiportrait

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LanguageReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
