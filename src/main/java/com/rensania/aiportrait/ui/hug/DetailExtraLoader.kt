/*
 * Supplies AiHugActivity's lazy detail property. invoke picks the Intent getter that fits clazz,
 * reads key and casts the result to Detail. A missing or mismatched extra therefore yields null
 * instead of failing.
 */
package com.rensania.aiportrait.ui.hug

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import com.rensania.aiportrait.model.materialApiBean.Detail
import java.io.Serializable
import unnamed.ActivityIntentSource

/**
 * Reads the extra stored under [key] from the activity's intent by the type [clazz];
 * yields null unless it is a [Detail].
 */
internal class DetailExtraLoader(
    val activity: Activity,
    val clazz: Class<*>,
    val key: String) : () -> Detail? {

    override fun invoke(): Detail? {
        val intent = ActivityIntentSource.intentOf(activity)
        // Branches are checked in order, so a class that is both Parcelable and Serializable is
        // read as Parcelable; each array branch matches only its own primitive array type.
        val result: Any? = when {
            Bundle::class.java.isAssignableFrom(clazz) -> intent.getBundleExtra(key)
            CharSequence::class.java.isAssignableFrom(clazz) -> intent.getCharSequenceExtra(key)
            Parcelable::class.java.isAssignableFrom(clazz) -> intent.getParcelableExtra<Parcelable>(key)
            Serializable::class.java.isAssignableFrom(clazz) -> intent.getSerializableExtra(key)
            BooleanArray::class.java.isAssignableFrom(clazz) -> intent.getBooleanArrayExtra(key)
            ByteArray::class.java.isAssignableFrom(clazz) -> intent.getByteArrayExtra(key)
            CharArray::class.java.isAssignableFrom(clazz) -> intent.getCharArrayExtra(key)
            DoubleArray::class.java.isAssignableFrom(clazz) -> intent.getDoubleArrayExtra(key)
            FloatArray::class.java.isAssignableFrom(clazz) -> intent.getFloatArrayExtra(key)
            IntArray::class.java.isAssignableFrom(clazz) -> intent.getIntArrayExtra(key)
            LongArray::class.java.isAssignableFrom(clazz) -> intent.getLongArrayExtra(key)
            // Any other clazz falls to the else branch, which throws IllegalArgumentException on
            // the lazy property's first access.
            ShortArray::class.java.isAssignableFrom(clazz) -> intent.getShortArrayExtra(key)
            else -> throw IllegalArgumentException("Illegal value type $clazz for key \"$key\"")
        }
        // Because as? is used, a wrong type gives null and never ClassCastException.
        return result as? Detail
    }
}
