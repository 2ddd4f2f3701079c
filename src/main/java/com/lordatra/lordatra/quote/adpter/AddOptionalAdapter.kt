/*
 * Shows SortModel entries as rows with Chinese and English names, bid price and a select toggle.
 * getItemViewType picks one of two layouts from isRecommend, and onCreateViewHolder inflates the
 * matching one. Both layouts share the same ViewHolder, so binding is the same for each. Tapping
 * the toggle flips isOptional in the backing data, swaps the image and passes the position to the
 * listener set through setOnViewClickListener, which must be called before any tap.
 */
package com.lordatra.lordatra.quote.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerAdapter

import com.lordatra.lordatra.R
import com.lordatra.lordatra.main.dao.SortModel
import com.lordatra.lordatra.main.listener.OnViewClickListener

class AddOptionalAdapter(context: Context?) : RecyclerAdapter<SortModel, AddOptionalAdapter.ViewHolder>(context) {
    private var TYPE_RECOMMNED: Int = 0
    private val TYPE_UNRECOMMNED: Int = 1

    private lateinit var onViewClickListener: OnViewClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == TYPE_RECOMMNED){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_optional,parent,false)
            holder = ViewHolder(view)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_add_optional_nore,parent,false)
            holder = ViewHolder(view)
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // Recommended items give 0 and so get item_add_optional; all others give 1 and get
        // item_add_optional_nore.
        return  if (data[position].isRecommend) TYPE_RECOMMNED else TYPE_UNRECOMMNED
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvNameCn.text= data[position].nameCn
        holder.tvNameEn.text = data[position].nameEn
        // bid is shown as its plain toString form, with no formatting applied.
        holder.tvPrice.text = data[position].bid.toString()
        if (data[position].isOptional){
            holder.imgSelect.setBackgroundResource(R.mipmap.select_optional)
        }else{
            holder.imgSelect.setBackgroundResource(R.mipmap.unselect_optional)
        }
        // A new listener is set on each bind, so a recycled row does not keep the handler of the
        // item it showed before.
        holder.imgSelect.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (data[position].isOptional){
                    holder.imgSelect.setBackgroundResource(R.mipmap.unselect_optional)
                    data[position].isOptional = false
                }else{
                    holder.imgSelect.setBackgroundResource(R.mipmap.select_optional)
                    data[position].isOptional = true
                }
                // The listener is called after isOptional has been flipped, so it reads the new
                // state.
                onViewClickListener.onClick(position)
            }
        })

    }

    /**
     * Both layouts must define all four ids; assigning a missing view to these non-null properties
     * fails when the holder is built.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNameCn: TextView = itemView.findViewById(R.id.tv_name_cn)
        val tvNameEn: TextView = itemView.findViewById(R.id.tv_name_en)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_new_price)
        val imgSelect: ImageView = itemView.findViewById(R.id.img_select_add)
    }

    /**
     * Must be called before the first toggle tap, since the lateinit field is read in the click
     * handler.
     */
    fun setOnViewClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }
}
