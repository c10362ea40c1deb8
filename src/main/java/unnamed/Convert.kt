/*
 * String extensions hand parsing to ParseUtils with a default and bounds, and pass lookups to
 * SystemInfo; when no default is given, the number parsers fall back to processorCount(), and the
 * Long floor defaults to 0.
 */
package unnamed

internal fun processorCount(): Int {
    return SystemInfo.getProcessorCount()
}

internal fun String.toLongVal(
    defaultValue: Long = processorCount().toLong(),
    minValue: Long = 0,
    maxValue: Long = Long.MAX_VALUE
): Long {
    return ParseUtils.parseLong(this, defaultValue, minValue, maxValue)
}

internal fun String.toIntVal(
    defaultValue: Int = processorCount(),
    minValue: Int = Int.MIN_VALUE,
    maxValue: Int = Int.MAX_VALUE,
): Int {
    return ParseUtils.parseInt(this, defaultValue, minValue, maxValue)
}

internal fun String.normalize(): String? {
    return SystemInfo.getSystemProperty(this)
}

internal fun String.toBooleanVal(defaultVal: Boolean): Boolean {
    return ParseUtils.parseBoolean(this, defaultVal)
}
