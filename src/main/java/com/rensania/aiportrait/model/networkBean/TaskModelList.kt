/*
 * Gives a list of TaskModel its own concrete, non-generic type, kept by @Keep.
 */
package com.rensania.aiportrait.model.networkBean

import androidx.annotation.Keep

@Keep
class TaskModelList : ArrayList<TaskModel>()
