/*
 * Declares reporting, key-value recording and range-setting operations that implementations must
 * provide.
 */
package unnamed

internal interface EventSink {

    fun report(category: Int, message: String?)

    fun put(key: String?, value: String)

    fun setRange(threshold: Long, inputSize: Long)
}
