/*
 * Lists ContractAttributeModel entries as pairs of type and content text. The row type depends
 * only on position, not on the data. The first row is inflated from item_contract_attribute and
 * every later row from item_contract_attribute_two. Binding is the same for both.
 */
package com.lordatra.lordatra.quote.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerAdapter

import com.lordatra.lordatra.R
import com.lordatra.lordatra.quote.model.ContractAttributeModel

class ContractAttributeAdapter(context: Context?) :
        RecyclerAdapter<ContractAttributeModel, ContractAttributeAdapter.ViewHolder>(context) {
    private val TYPE_TWO: Int = 1
    private var TYPE_ONE = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == TYPE_ONE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contract_attribute, parent, false)
            holder = ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contract_attribute_two, parent, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvType.text = data[position].type
        holder.tvContent.text = data[position].content

    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 gives 0, the first-row layout; position 3 gives 1, the second layout.
        return if (position == 0) TYPE_ONE else TYPE_TWO
    }

    /**
     * Both layouts must contain tv_type and tv_content, or building the holder fails.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType: TextView = itemView.findViewById(R.id.tv_type)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    }
}
