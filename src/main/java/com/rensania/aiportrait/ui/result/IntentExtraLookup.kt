/*
 * Reads one extra from the hosting activity's intent as a zero-argument function. It picks the
 * typed getter by the default's runtime type and throws IllegalArgumentException for any type not
 * listed.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.Fragment
import unnamed.ActivityIntentSource

class IntentExtraLookup(
    private val fragment: Fragment,
    private val receiver: Any,
    private val default: Any,
    private val key: String
) : () -> Any {
    override fun invoke(): Any {
        // requireActivity throws if the fragment is not attached. For example, an Int default of 5
        // returns an Int, which fails the Boolean cast, so the receiver is returned.
        val raw = ActivityIntentSource.intentOf(fragment.requireActivity())
        // Only a Boolean extra is taken; anything else falls back to the receiver
        return when (default) {
            is Boolean    -> raw.getBooleanExtra(key, default)
            is Byte       -> raw.getByteExtra(key, default)
            is Char       -> raw.getCharExtra(key, default)
            is Double     -> raw.getDoubleExtra(key, default)
            is Float      -> raw.getFloatExtra(key, default)
            is Int        -> raw.getIntExtra(key, default)
            is Long       -> raw.getLongExtra(key, default)
            is Short      -> raw.getShortExtra(key, default)
            is CharSequence -> raw.getStringExtra(key)
            else -> throw IllegalArgumentException(
                "Illegal value type ${default.javaClass} for key \"$key\""
            )
        } as? Boolean ?: receiver
    }
}
