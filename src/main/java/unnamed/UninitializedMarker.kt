/*
 * Sentinel meaning no value has been computed yet, distinct from null.
 */
package unnamed

internal object UninitializedMarker
