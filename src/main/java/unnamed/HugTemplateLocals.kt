package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rensania.aiportrait.ui.hug.page.AiHugTemplatePage

/** The video template page's launch arguments and selection, provided by AiVideoTemplateActivity. */
val LocalTemplateArgs = staticCompositionLocalOf<ItemCallbacks> { error("No template arguments provided") }

/**
 * Whether the user subscribes: a subscriber's credit total leaves out the common credits
 * (DataHelper.PointsCache.getCurrAccountPointTotal). Not provided: a user without a subscription.
 */
val LocalHasVip = compositionLocalOf { false }

/** The content of AiVideoTemplateActivity: the templates page. */
object TemplateDefaults {
    fun defaultContent(): @Composable () -> Unit = { AiHugTemplatePage() }
}

/** A ring of color, loadingSize across, three quarters drawn, while something loads. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, color: Color = Color.White, loadingSize: Dp = 40.dp) {
    CircularProgressIndicator(progress = { 0.75f }, modifier = modifier.size(loadingSize), color = color)
}

/** A template cell of the row while the templates load: a dim square. */
object PlaceholderItem {
    val instance: PlaceholderItem get() = this

    fun itemContent(): @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)).background(Color.White.copy(alpha = 0.2f)))
    }
}
