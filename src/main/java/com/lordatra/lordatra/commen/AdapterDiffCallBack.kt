/*
 * Tells DiffUtil how an old and a new SortModel list differ, so an adapter can update only the
 * rows that changed.
 */
package com.lordatra.lordatra.commen

import android.support.v7.util.DiffUtil
import com.lordatra.lordatra.main.dao.SortModel

/**
 * item的比较规则
 *
 */
class AdapterDiffCallBack(var oldList: List<SortModel>, var newList: List<SortModel>) : DiffUtil.Callback() {
    /**
     * Identity and content use the same == test, so an item whose equals result changes is
     * reported as removed and inserted, never as changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
    override fun getOldListSize(): Int {
        return oldList.size
    }
    override fun getNewListSize(): Int {
        return newList.size
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
