package unnamed

import com.rensania.aiportrait.model.aibaby.TaskState

/**
 * The baby save page's job slots, keyed by slot index, and whether the shared status poll runs.
 */
data class TaskMapState(
    val taskMap: Map<String, TaskState>,
    val isRunning: Boolean = false
)
