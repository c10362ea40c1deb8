package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** A flag kept across recompositions, false at first. */
@Composable
fun rememberState(): MutableState<Boolean> = remember { mutableStateOf(false) }
