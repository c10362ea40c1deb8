/*
 * Supplies one String read from the activity's intent extras, for use as a lazy delegate's
 * initializer. The getter follows the runtime type of defaultValue, and placeholder is returned
 * whenever the value read is null or not a String.
 */
package com.rensania.aiportrait.ui.aiVideoStyle

import android.app.Activity

import unnamed.ActivityIntentSource

internal class TemplateNameProvider(
    private val activity: Activity,
    private val placeholder: String,
    private val defaultValue: Any,
    private  val key: String
) : Function0<String> {
    override fun invoke(): String {
        return (ActivityIntentSource.intentOf(activity).run {
            // A default of 5 reads an Int, which the String cast rejects, so only a CharSequence
            // default can return the extra itself.
            when (defaultValue) {
                is Byte -> getByteExtra(key, defaultValue)
                is CharSequence -> getStringExtra(key)
                is Char -> getCharExtra(key, defaultValue)
                is Short -> getShortExtra(key, defaultValue)
                is Int -> getIntExtra(key, defaultValue)
                is Long -> getLongExtra(key, defaultValue)
                is Float -> getFloatExtra(key, defaultValue)
                is Double -> getDoubleExtra(key, defaultValue)
                is Boolean -> getBooleanExtra(key, defaultValue)
                else -> throw IllegalArgumentException(
                    "Illegal value type ${defaultValue.javaClass} for key \"$key\""
                )
            }
        } as? String) ?: placeholder
    }
}
