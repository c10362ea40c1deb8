/*
 * Forwards a detail's parsed config id, the path string and the optional matched face to
 * SaveAIGCFragment.refreshSeedsFromLive; the parsed id must be non-null.
 */
package com.rensania.aiportrait.ui.result

import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.AiPhotoMapper

/**
 * SaveAIGCFragment 的 PathUpdate 处理逻辑提取类。
 */
internal class SaveAIGCFragmentPathUpdate(
    private val fragment: SaveAIGCFragment,
    private val detail: Detail,
    private val path: String,
    private val face: Detail?,
) {
    operator fun invoke() {
        SaveAIGCFragment.refreshSeedsFromLive(
            fragment,
            AiPhotoMapper.parseId(detail.config)!!,
            path,
            face
        )
    }
}
