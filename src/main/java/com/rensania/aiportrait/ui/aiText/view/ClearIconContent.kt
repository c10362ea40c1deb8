/*
 * Shows a 22dp tappable delete icon that empties the prompt text held in the shared AiTextContext
 * state, from inside an animated visibility scope.
 */
package com.rensania.aiportrait.ui.aiText.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import unnamed.AiTextContext
import com.rensania.aiportrait.R.drawable as ToBackIcons

class ClearIconContent(private val state: AiTextContext) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The clickable Box matches the image size, so the whole icon area responds to a tap.
        Box(
            modifier = Modifier
                .width(22.dp)
                .height(22.dp)
                .antiShakeClick {
                    // Any other code reading inputText sees the empty prompt at once.
                    state.inputText.value = ""
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(ToBackIcons.delete_icon2),
                contentDescription = "",
                modifier = Modifier
                    .width(22.dp)
                    .height(22.dp)
            )
        }
    }
}
