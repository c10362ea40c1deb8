/*
 * Describes one settings entry: optional name and icon, plus a click action that defaults to doing
 * nothing.
 */
package unnamed

data class SettingItemModel(
    var name: String? = null,
    var icon: Int? = null,
    var onClick: () -> Unit = {},
)
