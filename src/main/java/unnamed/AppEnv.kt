package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * What the operational page was started with: the material category whose templates it shows and
 * where it was opened from. OperationalActivity provides it through [LocalAppEnv].
 */
data class AppEnv(val categoryId: Int, val source: String)

/** Reading it outside OperationalActivity's provider throws. */
val LocalAppEnv = staticCompositionLocalOf<AppEnv> { error("No AppEnv provided") }
