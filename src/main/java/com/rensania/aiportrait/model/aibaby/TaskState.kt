package com.rensania.aiportrait.model.aibaby

import androidx.annotation.Keep
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 任务状态模型
 * */
@Keep
data class TaskState (
    /*任务提交成功，对应的任务id*/
    var jobId: MutableState<String?> = mutableStateOf(null),
    /*任务状态*/
    var status: MutableState<String?> = mutableStateOf("CLOCK"),
    /*任务成功，对应的结果地址*/
    var resultUrl: MutableState<String?> = mutableStateOf(null),
    /*任务失败，对应的异常信息*/
    var error: MutableState<String?> = mutableStateOf(null),

    /*标识*/
    var index: Int,
)
