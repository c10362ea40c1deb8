/*
 * Item type is -99 for headers and -100 for every other item.
 */
package unnamed

internal interface HeaderItem : ListItem {
    val isHeader: Boolean
    override val itemType: Int
        get() = if (isHeader) -99 else -100
}
