package com.rensania.aiportrait.common.forbiddenWords

import com.blankj.utilcode.util.Utils
import com.rensania.aiportrait.R

/**
 * The words that a prompt may not hold. The prompt screens match each as a whole word, ignoring
 * case, and refuse a prompt that holds one. The list ships with the app (R.array.forbidden_words).
 */
object ForbiddenWordsUtils {
    fun getBannedWords(): List<String> =
        Utils.getApp().resources.getStringArray(R.array.forbidden_words).filter { it.isNotBlank() }
}
