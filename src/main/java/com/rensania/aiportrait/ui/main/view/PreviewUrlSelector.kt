package com.rensania.aiportrait.ui.main.view

import com.rensania.aiportrait.model.materialApiBean.Detail

object PreviewUrlSelector : (Int, Detail) -> Any {
    /**
     * The index is part of the key, so items that share a previewUrl still get distinct keys.
     */
    override fun invoke(index: Int, detail: Detail): Any = "$index:${detail.previewUrl}"
}
