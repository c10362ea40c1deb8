/*
 * Wraps Kotlin primitives in java.lang wrapper objects; the suppression lets those platform types
 * be named directly.
 */
@file:Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")

package unnamed

// Boxes primitives into their java.lang wrapper objects
fun boxBoolean(value: Boolean): java.lang.Boolean {
    return java.lang.Boolean.valueOf(value) as java.lang.Boolean
}

fun boxFloat(value: Float): java.lang.Float {
    // Unlike Boolean.valueOf above, this and the functions below build a new wrapper object on
    // every call.
    return java.lang.Float(value)
}

fun boxDouble(value: Double): java.lang.Double {
    return java.lang.Double(value)
}

fun boxInt(value: Int): java.lang.Integer {
    return java.lang.Integer(value)
}

fun boxLong(value: Long): java.lang.Long {
    return java.lang.Long(value)
}
