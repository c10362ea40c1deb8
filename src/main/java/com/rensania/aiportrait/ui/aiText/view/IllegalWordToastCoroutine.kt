/*
 * The illegal-word string resource is formatted with the offending word and shown as a short
 * toast; run has no suspension point of its own.
 */
package com.rensania.aiportrait.ui.aiText.view

import android.content.Context

import com.rensania.aiportrait.R.string as AiTextStringIds
import com.blankj.utilcode.util.ToastUtils

class IllegalWordToastCoroutine(
    private val context: Context,
    private val word: String,
) {
    suspend fun run() {
        val message = context.getString(
            AiTextStringIds.submission_of_illegal_words_is_not_allowed,
            word
        )
        ToastUtils.showShort(message)
    }
}
