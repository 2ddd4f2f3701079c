/*
 * Binds CalendarRvModel rows into item_calendar views for a RecyclerView. onCreateViewHolder
 * inflates a row without attaching it, and the ViewHolder looks up its eight views once, so
 * binding only copies one model's fields into them. The items come from the base adapter's data
 * list.
 */
package com.lordatra.lordatra.advisory.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerAdapter

import com.lordatra.lordatra.R
import com.lordatra.lordatra.advisory.model.CalendarRvModel

/**
 * Calendar rows: time, flag and country, stars, content and the three values.
 */
class CalendarAdapter(context: Context?) : RecyclerAdapter<CalendarRvModel, CalendarAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_calendar, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvTime.text = item.time
        holder.tvCountry.text = item.country
        // Rows whose country has no flag carry a null mimap.
        val flag = item.mimap
        // Holders are recycled, so a row without a flag must clear the image; otherwise it would
        // keep the flag of the row bound there before.
        if (flag != null) holder.imgFlag.setImageResource(flag) else holder.imgFlag.setImageDrawable(null)
        // The integer star count becomes the bar's rating, e.g. start 3 gives a rating of 3.0.
        holder.stars.rating = item.start.toFloat()
        holder.tvContent.text = item.content
        val res = holder.itemView.resources
        // Each value is placed into its own string resource's format, so the label text around the
        // value comes from resources.
        holder.tvExpected.text = res.getString(R.string.cal_expected, item.expected)
        holder.tvCurrent.text = res.getString(R.string.cal_current, item.currentValue)
        holder.tvFormer.text = res.getString(R.string.cal_former, item.formerValue)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_cal_time)
        val tvCountry: TextView = itemView.findViewById(R.id.tv_cal_country)
        val imgFlag: ImageView = itemView.findViewById(R.id.img_cal_flag)
        val stars: RatingBar = itemView.findViewById(R.id.rating_cal_star)
        val tvContent: TextView = itemView.findViewById(R.id.tv_cal_content)
        val tvExpected: TextView = itemView.findViewById(R.id.tv_cal_expected)
        val tvCurrent: TextView = itemView.findViewById(R.id.tv_cal_current)
        val tvFormer: TextView = itemView.findViewById(R.id.tv_cal_former)
    }
}
