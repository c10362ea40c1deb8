/*
 * A serializable singleton map with no entries; its key, entry and value views return the shared
 * `EmptySet` and `EmptyList`.
 */
package unnamed

import java.io.Serializable

internal object EmptyMap : Map<Any?, Nothing>, Serializable {
    private const val serialVersionUID: Long = 8246714829545688274L

    /**
     * Returns the singleton during deserialization, so identity checks still match.
     */
    private fun readResolve(): Any = EmptyMap

    override val entries: Set<Map.Entry<Any?, Nothing>>
        get() = EmptySet

    override val keys: Set<Any?>
        get() = EmptySet

    override val size: Int
        get() = 0

    override val values: Collection<Nothing>
        get() = EmptyList

    override fun containsKey(key: Any?): Boolean = false

    override fun containsValue(value: Nothing): Boolean = false

    override fun get(key: Any?): Nothing? = null

    override fun isEmpty(): Boolean = true

    /**
     * Equal to any empty map. A hash of 0 agrees with the Map contract, where the hash is the sum
     * of entry hashes.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()

    override fun hashCode(): Int = 0

    override fun toString(): String = "{}"

}
