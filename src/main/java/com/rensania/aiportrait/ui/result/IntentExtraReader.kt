package com.rensania.aiportrait.ui.result

import android.content.Intent
import androidx.fragment.app.Fragment
import unnamed.ActivityIntentSource

/**
 * Typed Intent extra reader with fallback defaulting.
 *
 * Reads a single extra from the hosting [Intent] using the typed getter that matches
 * [value]'s runtime type. Only a [String] result is returned; a missing extra or a
 * result of any other type falls back to [default].
 */
class IntentExtraReader(
    private val fragment: Fragment,
    private val default: Any,
    private val value: Any,
    private val key: String
) : Function0<Any> {

    override fun invoke(): Any {
        // Obtain the Intent from the hosting Activity through ActivityIntentSource.
        val intent = ActivityIntentSource.intentOf(fragment.requireActivity())

        // Result of the typed extra lookup; null means the string extra is missing.
        var defaultKey: Any? = null

        // For primitive types, value also serves as the getter's default when the key is missing.
        // Those results are never String, so they always resolve to default. Any other type, such
        // as a List, throws before anything is read.
        when (value) {
            is Boolean -> intent.getBooleanExtra(key, value)
            is Byte -> intent.getByteExtra(key, value)
            is Short -> intent.getShortExtra(key, value)
            is Int -> intent.getIntExtra(key, value)
            is Long -> intent.getLongExtra(key, value)
            is Float -> intent.getFloatExtra(key, value)
            is Double -> intent.getDoubleExtra(key, value)
            is Char -> intent.getCharExtra(key, value)
            is CharSequence -> intent.getStringExtra(key)
            else -> throw IllegalArgumentException("Illegal value type ${value::class.java} for key \"$key\"")
        }?.let {
            // let runs only for a non-null result. A missing string extra leaves defaultKey null.
            defaultKey = it
        }
        // Fallback: if result is null (key missing OR type mismatch), return the caller's default.
        return defaultKey.takeIf { it is String } ?: default
    }
}
