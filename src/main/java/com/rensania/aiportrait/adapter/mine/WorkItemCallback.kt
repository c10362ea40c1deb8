/*
 * Tells DiffUtil how two snapshots of history records relate: rows match by jobId, and a matched
 * row counts as unchanged only when state, redPoint and imageUrl are also equal.
 */
package com.rensania.aiportrait.adapter.mine

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.rensania.aiportrait.room.HistoryData

class WorkItemCallback(
    private val oldData: MutableList<HistoryData>,
    private val newData: MutableList<HistoryData>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData.get(oldItemPosition).jobId == newData.get(newItemPosition).jobId
    }

    /**
     * Fields outside these four, such as oldImage or updatedAt, can change without the row being
     * rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val result = oldData.get(oldItemPosition).jobId == newData.get(newItemPosition).jobId &&
                oldData.get(oldItemPosition).state == newData.get(newItemPosition).state &&
                oldData.get(oldItemPosition).redPoint == newData.get(newItemPosition).redPoint
        Log.e("TAG", "areContentsTheSame: "+oldData.get(oldItemPosition).redPoint)
        Log.e("TAG", "areContentsTheSame: "+newData.get(newItemPosition).redPoint)
        return result && oldData.get(oldItemPosition).imageUrl == newData.get(newItemPosition).imageUrl
    }

    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }
}
