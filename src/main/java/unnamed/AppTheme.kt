package unnamed

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * The theme that every Compose screen of the app is drawn in.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

/** The text style of the app's theme at this point of the screen. */
@Composable
fun appTextStyle(): TextStyle = LocalTextStyle.current
