/*
 * Reads one extra from the activity's intent under the given key, choosing the Intent getter by
 * the type's class, and casts the result to ShareActivity.Data. A missing extra, or a value of any
 * other class, yields null. Because the class is a function type, it serves directly as a lazy
 * initializer.
 */
package com.rensania.aiportrait.ui.share

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

class ShareDataExtractor(
    private val activity: Activity,
    private val type: Class<*>,
    private val key: String
) : () -> ShareActivity.Data? {
    override fun invoke(): ShareActivity.Data? {
        val intent = activity.intent

        // Branches are tried in order and the first assignable one wins. Parcelable is checked
        // before Serializable, so a class that implements both is read with getParcelableExtra.
        return when {
            Bundle::class.java.isAssignableFrom(type) -> intent.getBundleExtra(key)
            CharSequence::class.java.isAssignableFrom(type) -> intent.getCharSequenceExtra(key)
            Parcelable::class.java.isAssignableFrom(type) -> {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(key)
            }

            Serializable::class.java.isAssignableFrom(type) -> intent.getSerializableExtra(key)
            BooleanArray::class.java.isAssignableFrom(type) -> intent.getBooleanArrayExtra(key)
            ByteArray::class.java.isAssignableFrom(type) -> intent.getByteArrayExtra(key)
            CharArray::class.java.isAssignableFrom(type) -> intent.getCharArrayExtra(key)
            DoubleArray::class.java.isAssignableFrom(type) -> intent.getDoubleArrayExtra(key)
            FloatArray::class.java.isAssignableFrom(type) -> intent.getFloatArrayExtra(key)
            IntArray::class.java.isAssignableFrom(type) -> intent.getIntArrayExtra(key)
            LongArray::class.java.isAssignableFrom(type) -> intent.getLongArrayExtra(key)
            ShortArray::class.java.isAssignableFrom(type) -> intent.getShortArrayExtra(key)

            else -> throw IllegalArgumentException("Illegal value type $type for key \"$key\"")
        } as? ShareActivity.Data
    }
}
