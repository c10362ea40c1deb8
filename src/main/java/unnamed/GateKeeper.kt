/*
 * Immutable named boolean pair with data-class equality and copying.
 */
package unnamed

data class GateKeeper(
    val name: String,
    val value: Boolean,
)
