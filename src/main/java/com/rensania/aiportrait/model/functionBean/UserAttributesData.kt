/*
 * Nullable user counters and labels, all null by default; toString prints each field by name and
 * shows unset ones as the text null.
 */
package com.rensania.aiportrait.model.functionBean

import androidx.annotation.Keep

@Keep
class UserAttributesData {
    var subState: String? = null//订阅状态
    var country: String? = null//用户所在国家名称
    var useTime: Int? = null// 启动次数
    var aIPhotoFrequency: Int? = null// 照片生成AI次数
    var comfyUi: Int? = null// 进入生成界面次数

    override fun toString(): String {
        return "UserAttributesData(subState=" + subState + ", country=" + country + ", useTime=" + useTime +
                ", aIPhotoFrequency=" + aIPhotoFrequency + ", comfyUi=" + comfyUi + ")"
    }
}
