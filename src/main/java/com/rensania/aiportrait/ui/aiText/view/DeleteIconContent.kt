/*
 * A composable callable draws a 22dp delete icon inside a 22dp box, and tapping it empties
 * inputText in the shared AiTextContext.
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

class DeleteIconContent(
    private val aiTextContext: AiTextContext
) {
    @Composable
    operator fun invoke(it: AnimatedVisibilityScope) {
        // The click modifier sits on the Box, so the whole 22dp square is the tap target.
        Box(
            modifier = Modifier.width(22.dp).height(22.dp)
                .antiShakeClick {
                    // Only inputText changes here, while the error flag, the keyboard and the
                    // analytics flag are left as they are, unlike the handlers in
                    // ClearInputAction.
                    aiTextContext.inputText.value = ""
                },
            contentAlignment = Alignment.Center
        ) {
            // The empty contentDescription gives accessibility services no label to read for this
            // icon.
            Image(
                painter = painterResource(ToBackIcons.delete_icon2),
                contentDescription = "",
                modifier = Modifier.width(22.dp)
                    .height(22.dp)
            )
        }
    }
}
