/*
 * Resolves an Int intent extra for a lazy property. invoke dispatches on the runtime type of
 * defaultValue to the matching Intent getter. It keeps the result only if that result is an Int
 * and otherwise returns fallback.
 */
package com.rensania.aiportrait.ui.hug

import android.app.Activity
import unnamed.ActivityIntentSource

/**
 * Reads the extra stored under [key] by the type of [defaultValue];
 * yields [fallback] unless it is an Int.
 */
internal class DetailIndexExtraLoader<T : Any, E : Any>(val activity: Activity, val fallback: T, val defaultValue: E, val key: String) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val intent = ActivityIntentSource.intentOf(activity)
        // With AiHugActivity's (-1, -1), the Int branch runs: getIntExtra returns -1 for a missing
        // key, which then passes the Int check.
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
        // Any non-Int result, such as the String from the CharSequence branch, becomes fallback;
        // the unchecked cast assumes T is Int.
        return (result as? Int) as T? ?: fallback
    }
}
