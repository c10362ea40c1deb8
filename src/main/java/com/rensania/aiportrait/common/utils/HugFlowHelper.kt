package com.rensania.aiportrait.common.utils

import android.content.Context
import unnamed.GenerationResult
import unnamed.ParamUtils

/**
 * The account numbers that the credit service's requests carry, as [ParamUtils] works them out.
 */
object HugFlowHelper {

    /** The subscription's credit account; null without a subscription. */
    suspend fun getNormalSubAccountNumber(): String? = ParamUtils.getNormalSubAccountNumber()

    /** The bought credit packs' account; null without one. */
    suspend fun getOverlayPackageAccountNumber(): String? = ParamUtils.getOverlayAccountNumber()

    /** Whether a result downloads as a subscriber's: accelerated and without the watermark. */
    suspend fun checkEligibility(): Boolean = ParamUtils.isSubscribe()

    // AI music
    /** A new music request, which AiMusicViewModel fills and MusicFlowFactory submits. */
    fun buildGenerationResult(context: Context): GenerationResult = GenerationResult()
}
