/*
 * Handles a bus entry whose key is a job id and whose value2 is the result string. It reloads that
 * job's history detail and finds the face with the same parsed config id. Seed jobs outside the
 * templateList config update their seed slots; all other jobs go to saveJob.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.DataBase
import com.rensania.flowbus.FlowBus
import unnamed.AiPhotoMapper
import com.blankj.utilcode.util.GsonUtils

/**
 * SaveAIGCFragment 的 SeedUpdate 处理逻辑提取类。
 */
internal class SaveAIGCFragmentSeedUpdate(
    private val activity: FragmentActivity,
    private val entry: FlowBus.Entry<String>,
    private val fragment: SaveAIGCFragment,
) {
    suspend operator fun invoke() {
        val history = DataBase.getInstance(activity).getHistoryDao().getHistoryByJobId(entry.key!!)
        val detail = GsonUtils.getGson().fromJson(history?.detail, Detail::class.java)
        val face = fragment.faceDetectResultLazy.find {
            AiPhotoMapper.parseId(it.config) == AiPhotoMapper.parseId(detail.config)
        }
        // 以下调试信息只拼接字符串，不输出。
        "isSeed: ${detail.isSeed}"
        if (detail.isSeed && AiPhotoMapper.parseId(detail.config) != fragment.templateList) {
            if (face != null) {
                // Each index mapped to this job id gets value2 via updateSeed and is dropped from
                // seedIndexList; for example, {2: key} updates slot 2 and removes 2.
                face.seedJodIdList
                    .filterValues { it == entry.key }
                    .forEach { (index, _) ->
                        SaveAIGCFragment.updateSeed(fragment, face, entry.value2!!, index)
                        // Boxing the index makes the list remove the value 2, not the element at
                        // position 2.
                        face.seedIndexList.remove(Integer.valueOf(index))
                        "index: $index"
                        "path: ${face.seedPathList[index]}"
                        "path: ${entry.value2}"
                        "JODid: ${entry.key}"
                        "seedIndexList: ${face.seedIndexList}"
                        "时间: ${System.currentTimeMillis()}"
                    }
            }
            "initFlowBus: ${face?.seedIndexList}"
        } else {
            SaveAIGCFragment.saveJob(fragment, entry.key, entry.value2!!, AiPhotoMapper.parseId(detail.config)!!)
        }
    }
}
