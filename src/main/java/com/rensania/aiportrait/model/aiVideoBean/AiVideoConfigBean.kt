/*
 * Gives a list of AiVideoConfigBeanItem entries its own class name, so Gson can parse a top-level
 * JSON array straight into it.
 */
package com.rensania.aiportrait.model.aiVideoBean

import androidx.annotation.Keep
import java.util.ArrayList

/**
 * AI 视频配置列表，每个元素为一个分类配置
 * （category_id、layout、list、title、version）
 * */
@Keep
class AiVideoConfigBean : ArrayList<AiVideoConfigBeanItem>(){
    /**
     * Each override here passes straight through to ArrayList, so list behaviour is unchanged.
     */
    override fun contains(element: AiVideoConfigBeanItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: AiVideoConfigBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AiVideoConfigBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: AiVideoConfigBeanItem): Boolean {
        return super.remove(element)
    }

    /**
     * An index outside 0 until size throws IndexOutOfBoundsException, as in ArrayList.
     */
    override fun removeAt(index: Int): AiVideoConfigBeanItem {
        return super.removeAt(index)
    }
}
