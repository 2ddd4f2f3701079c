/*
 * Recycler adapter for HomeModel rows that gives SimpleRecAdapter the item_home layout id and a
 * factory wrapping each row view in a plain holder.
 */
package com.lordatra.lordatra.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.SimpleRecAdapter
import com.lordatra.lordatra.main.model.HomeModel

class HomeAdapter(context: Context?) : SimpleRecAdapter<HomeModel, HomeAdapter.ViewHolder>(context) {

    override fun newViewHolder(itemView: View): ViewHolder = ViewHolder(itemView)
    override fun  getLayoutId(): Int = R.layout.item_home


    /**
     * Left empty on purpose: no model field reaches the row views.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    /**
     * Holds no view references, because binding reads nothing from the row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
