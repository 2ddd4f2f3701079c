/*
 * Binds news items to item_hot_new rows. The title is shown as it is and the time is cut down to a
 * clock time. Tapping a row passes the position, the item and tag 0 to the base adapter's click
 * listener, if one is set.
 */
package com.lordatra.lordatra.advisory.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerAdapter

import com.lordatra.lordatra.R
import com.lordatra.lordatra.advisory.model.HotNewModel
import com.lordatra.lordatra.utils.DateUtils

/**
 * News rows: title and time; a tap reports the row with tag 0.
 */
class HotNewAdapter(context: Context?) : RecyclerAdapter<HotNewModel.DataBean, HotNewAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hot_new, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvTitle.text = item.title
        // parseDateHHmmss reads "yyyy-MM-dd'T'HH:mm:ss" text and keeps only the time, e.g.
        // "2024-03-05T14:07:09" becomes "14:07:09"; text in another form throws ParseException.
        holder.tvTime.text = DateUtils.parseDateHHmmss(item.time)
        holder.itemView.setOnClickListener {
            // The ?. operator skips the report when no listener is set; position is the value
            // captured when this row was bound.
            recItemClick?.onItemClick(position, item, 0, holder)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_hot_title)
        val tvTime: TextView = itemView.findViewById(R.id.tv_hot_time)
    }
}
