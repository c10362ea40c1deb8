/*
 * Content transform for AnimatedContent in which incoming content fades in while outgoing content
 * fades out at the same time.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

internal val FadeTogetherTransform: AnimatedContentTransitionScope<*>.() -> ContentTransform = {
    fadeIn() togetherWith fadeOut()
}
