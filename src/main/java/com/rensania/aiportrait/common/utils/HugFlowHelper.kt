package com.rensania.aiportrait.common.utils

import android.app.Application
import unnamed.FeatureType
import unnamed.ObjremJob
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

    // AI tattoo, object removal and redraw: where their uploads go
    /** The upload folder of the feature with this FeatureType ordinal: the feature's name. */
    fun getHugFlowId(featureType: Int): String = FeatureType.entries[featureType].name

    // AI object removal: the job that the screen's picture and painted mask start
    /** The job of [imagePath] and its painted mask at [cachedPath], automatic or by hand. */
    fun importResult(app: Application, imagePath: String?, cachedPath: String, isAuto: Boolean, isCpp: Boolean): ObjremJob =
        ObjremJob(imagePath, cachedPath).apply {
            setCancelled(isAuto)
            setCompleted(isCpp)
        }
}
