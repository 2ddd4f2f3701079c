/*
 * Shows a list of news items as rows of time and summary, choosing between two row layouts so that
 * a day heading can start each day's group. getItemViewType decides the layout from each item's
 * isDayFirst flag and its position, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills the two text views and passes row clicks on to the registered item
 * callback.
 */
package com.lordatra.lordatra.advisory.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerAdapter

import com.lordatra.lordatra.R
import com.lordatra.lordatra.advisory.model.HotNewModel
import com.lordatra.lordatra.utils.DateUtils

class NewSletterAdapter(context: Context?) : RecyclerAdapter<HotNewModel.DataBean, NewSletterAdapter.ViewHolder>(context) {
    /**
     * View type 1 inflates the layout with a day heading, and any other type inflates the plain
     * row.
     */
    private val months_day_show=1
    private val months_day_hidde=2
    private val NewSletterTag=3
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewSletterAdapter.ViewHolder {
        val holder: ViewHolder
        if(viewType==months_day_show){
            holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_sletter_day, parent, false))
        }else{
            holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_sletter, parent, false))
        }

        return holder
    }

    /**
     * The first row never gets the day layout: an isDayFirst item at position 0 yields 2, while
     * the same item at position 5 yields 1.
     */
    override fun getItemViewType(position: Int): Int {
        if(data[position].isDayFirst){

            if(position==0){
                return months_day_hidde
            }else{
                return months_day_show
            }
        }else{
            return months_day_hidde
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The time text comes from DateUtils.parseDateHHmmss applied to the item's time field.
        holder.tvTime.text=DateUtils.parseDateHHmmss(data[position].time)
        holder.tvContent.text=data[position].summary
        // The position is captured when the row is bound, so the listener reports the index the
        // row had at that moment.
        holder.itemView.setOnClickListener {
            if (recItemClick != null) {
                // Tag 3 goes with every click from this adapter.
                recItemClick.onItemClick(position, data[position], NewSletterTag, holder)
                holder.tvContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)

    }
}
