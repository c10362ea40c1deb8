/*
 * Callback contract that receives attribution data and optional text messages.
 */
package unnamed

interface EventListener {
    fun onEvent(data: AttributionData)
    fun onMessage(message:String?)
}
