/*
 * Entry activity that passes itself to ShareIntents.prepareMediaPicker on creation and does
 * nothing else.
 */
package com.rensania.aiportrait.ui.share

import android.app.Activity
import android.os.Bundle
import unnamed.ShareIntents

class TikTokEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShareIntents.prepareMediaPicker(this)
    }
}
