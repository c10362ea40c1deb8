package com.rensania.aiportrait.ui.main.view

import com.rensania.aiportrait.model.materialApiBean.Detail

object PreviewUrlSelector : (Int, Detail) -> Any {
    /**
     * Items that share a previewUrl get equal keys, which lazy lists reject.
     */
    override fun invoke(index: Int, detail: Detail): Any = detail.previewUrl
}
