/*
 * Same simultaneous fade-in and fade-out content transform, exposed under a separate name for
 * AnimatedContent transition specs.
 */
package com.rensania.aiportrait.ui.share.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

internal val FadeTogetherTransformAlt: AnimatedContentTransitionScope<*>.() -> ContentTransform =
    {
        fadeIn() togetherWith fadeOut()
    }
