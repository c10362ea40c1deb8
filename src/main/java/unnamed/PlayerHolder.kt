package unnamed

import androidx.media3.common.Player

/**
 * Holds the player that the music examples grid plays its cases with, so a click can pause or
 * resume it; null until the grid has made one.
 */
class PlayerHolder(var player: Player? = null)
