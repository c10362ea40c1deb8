/*
 * Records a newly submitted generation job. It stamps the job id into the detail, registers seed
 * jobs with the matching face, inserts a history row and queues the job for polling. The cast
 * requires a JobState.New and throws for any other state.
 */
package com.rensania.aiportrait.ui.result

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import unnamed.AIPollUtils
import unnamed.AiPhotoMapper
import unnamed.AppSettings
import unnamed.JobState
import unnamed.LogWriter

/**
 * SaveAIGCFragment 的任务保存处理逻辑提取类。
 */
internal class SaveAIGCFragmentJobSaver(
    private val jobState: JobState,
    private val fragment: SaveAIGCFragment,
    private val activity: FragmentActivity,
) {
    operator fun invoke() {
        val job = jobState as JobState.New
        LogWriter.append("jobId:${job.jobId}")

        job.params?.detail?.jodId = job.jobId
        val configId = AiPhotoMapper.parseId(job.params?.detail?.config!!)
        val face = fragment.faceDetectResultLazy.find {
            AiPhotoMapper.parseId(it.config) == configId
        }
        if (job.params.detail!!.isSeed && face != null) {
            // The detail's index keys the job id in the face's seedJodIdList, which SeedUpdate
            // later filters by job id.
            face.seedJodIdList?.set(job.params.detail!!.index!!, job.jobId!!)
        }
        DataBase.getInstance(activity).getHistoryDao().insertHistory(
            HistoryData(
                0,
                null,
                AppSettings.current.imagePath!!,
                System.currentTimeMillis(),
                0,
                job.jobId!!,
                job.params.detailJson,
                0,
                job.params.detail?.typeId!!
            )
        )
        // Index 0 puts this job ahead of already queued ones; the pair carries the fragment's VIP
        // flag, and polling runs in the fragment's lifecycle scope.
        AIPollUtils.getPollQueue().add(0, Pair(job.jobId, fragment.isVipLazy))
        AIPollUtils.start(fragment.lifecycleScope)
    }
}
