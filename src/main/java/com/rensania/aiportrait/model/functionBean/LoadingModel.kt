/*
 * Mutable holder pairing a String-typed loading state with an optional wait count, time and tag.
 */
package com.rensania.aiportrait.model.functionBean

import androidx.annotation.Keep
import unnamed.JobHandle as LoadingState

@Keep
data class LoadingModel(
    var loadingState: LoadingState<String> = LoadingState(""),
    var waitCount: Int? = null,
    var time: Long? = null,
    var tag: String? = null
)
