package com.rensania.aiportrait.ui.ailab.view

/**
 * What an AI lab ability card shows: one image, a before/after pair, or a looping video.
 */
sealed class AiLabAbilityState {
    data class AiLabAbilityImageState(val imageUrl: String) : AiLabAbilityState()

    data class AiLabAbilityContrastState(val beforeUrl: String, val afterUrl: String) : AiLabAbilityState()

    data class AiLabAbilityVideoState(val videoUrl: String) : AiLabAbilityState()
}
