/*
 * Resolves a String intent extra for a lazy property. invoke picks the Intent getter from
 * defaultValue's runtime type and keeps the result only if it is a String.
 */
package com.rensania.aiportrait.ui.hug

import android.app.Activity
import unnamed.ActivityIntentSource

/**
 * Reads the extra stored under [key] by the type of [defaultValue];
 * yields [fallback] unless it is a String.
 */
internal class TemplateNameExtraLoader<T : Any, E : Any>(val activity: Activity, val fallback: T, val defaultValue: E, val key: String) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val intent = ActivityIntentSource.intentOf(activity)
        // AiHugActivity passes "" as defaultValue, so the CharSequence branch runs; getStringExtra
        // then returns null for a missing key, and the default is not consulted.
        val result: Any? = when (defaultValue) {
            is Boolean -> intent.getBooleanExtra(key, defaultValue)
            is Byte -> intent.getByteExtra(key, defaultValue)
            is Char -> intent.getCharExtra(key, defaultValue)
            is Double -> intent.getDoubleExtra(key, defaultValue)
            is Float -> intent.getFloatExtra(key, defaultValue)
            is Int -> intent.getIntExtra(key, defaultValue)
            is Long -> intent.getLongExtra(key, defaultValue)
            is Short -> intent.getShortExtra(key, defaultValue)
            is CharSequence -> intent.getStringExtra(key)
            else -> throw IllegalArgumentException("Illegal value type ${defaultValue.javaClass} for key \"$key\"")
        }
        // That null, or any non-String result, becomes fallback. For templateName, a missing extra
        // therefore reads as "".
        return (result as? String) as T? ?: fallback
    }
}
