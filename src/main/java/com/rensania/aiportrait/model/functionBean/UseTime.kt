/*
 * Tracks remaining and configured portrait uses; a null remaining count counts as zero, meaning
 * exhausted.
 */
package com.rensania.aiportrait.model.functionBean

import androidx.annotation.Keep

@Keep
class UseTime {
    var rizz_airt_remain_times: Int? = null
    var rizz_airt_config_times: Int = 2

    //判断是否超出次数限制
    fun isPortraitOver() = (rizz_airt_remain_times ?: 0) <= 0

    //判断是否配置为0
    fun isPortraitZero() = rizz_airt_config_times == 0
}
