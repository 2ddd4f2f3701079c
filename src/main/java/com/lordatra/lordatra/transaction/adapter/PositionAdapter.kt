/*
 * Shows T1.DBean position records as RecyclerView rows, choosing one of two row layouts from each
 * record's isSelect flag. getItemViewType picks the type, onCreateViewHolder inflates
 * item_position_chirld or item_position for it, and both layouts feed the same ViewHolder, so each
 * layout needs every view id that ViewHolder looks up. onBindViewHolder fills the row, colours the
 * volume and the type badge by command, and passes row taps to recItemClick.
 */
package com.lordatra.lordatra.transaction.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.droidlover.xrecyclerview.RecyclerAdapter
import com.ruffian.library.widget.RTextView
import com.ruffian.library.widget.helper.RTextViewHelper
import com.lordatra.lordatra.R
import com.lordatra.lordatra.commen.model.T1
import com.lordatra.lordatra.utils.DateUtils
import com.lordatra.lordatra.view.ColorTextView

class PositionAdapter(context: Context?) : RecyclerAdapter<T1.DBean, PositionAdapter.ViewHolder>(context) {

    /**
     * Rows of type TYPE_CHIRLD get the expanded child layout; any other value, in practice
     * TYPE_NOCHIRLD, gets the plain one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var holder: ViewHolder
        if (viewType == TYPE_CHIRLD) {
            holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_position_chirld, parent, false))


        } else {
            holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_position, parent, false))

        }
        return holder
    }

    private var TYPE_CHIRLD = 0
    private val TYPE_NOCHIRLD = 1
    /**
     * For example, a record with isSelect true returns 0 and inflates item_position_chirld, while
     * false returns 1 and item_position, so flipping isSelect and rebinding switches the row's
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].isSelect) {

            TYPE_CHIRLD

        } else {
            TYPE_NOCHIRLD
        }
    }

    /**
     * Each lookup is forced non-null with !!, so inflating a layout that lacks any of these ids
     * throws when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        val tvNameEn: TextView = itemView.findViewById<TextView>(R.id.tv_name_en)!!
        val tvCost: TextView = itemView.findViewById<TextView>(R.id.tv_cost)!!
        val tvNowPrice: ColorTextView = itemView.findViewById<ColorTextView>(R.id.tv_now_price)!!
        val tvInterest: TextView = itemView.findViewById<TextView>(R.id.tv_interest)!!
        val tvStop: TextView = itemView.findViewById<TextView>(R.id.tv_stop)!!
        val tvTake: TextView = itemView.findViewById<TextView>(R.id.tv_take)!!
        val tvTime: TextView = itemView.findViewById<TextView>(R.id.tv_time)!!
        val tvVolume: TextView = itemView.findViewById<TextView>(R.id.tv_volume)!!
        val tvType: RTextView = itemView.findViewById<RTextView>(R.id.tv_type)!!
        val tvUpsDown: ColorTextView = itemView.findViewById<ColorTextView>(R.id.tv_Ups_down)!!
    }

    /**
     * Holds the helper of the row bound last; it is reassigned on every bind, so it is only valid
     * for the holder currently being filled.
     */
    private lateinit var help: RTextViewHelper
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener captures the bind-time position, so it reports that index even if items
        // shift without a rebind.
        holder.itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                if (recItemClick != null)
                    recItemClick.onItemClick(position, data[position], tag_position, holder)

            }
        }
        )
        help = holder.tvType.getHelper()
        holder.tvNowPrice.setSize(14f)
        holder.tvName.text = data[position].symbol
        holder.tvNameEn.text = data[position].symbol
        holder.tvCost.text = data[position].openprice.toString()
        holder.tvNowPrice.setTxt(data[position].closeprice.toString(), data[position].type)
        holder.tvInterest.text = "利息: " + data[position].orderswaps.toString()
        holder.tvStop.text = "止损: " + data[position].stoploss.toString()
        holder.tvTake.text = "止盈: " + data[position].takeProfit.toString()
        holder.tvTime.text = DateUtils.parseDateYYMMDDTHHMM(data[position].opentime)
        holder.tvVolume.text = data[position].volume.toString() + "手"
        holder.tvUpsDown.setTxt(data[position].profit.toString(), data[position].type)
        // A command of 0 styles the row as a buy with colorec4d3d; every other value, not just 1,
        // falls to the sell branch with color09ab51.
        if (data[position].command == 0) {
            holder.tvVolume.setTextColor(ContextCompat.getColor(context, R.color.colorec4d3d))
            help.setTextColorNormal(ContextCompat.getColor(context, R.color.colorec4d3d))
            help.setBorderColorNormal(ContextCompat.getColor(context, R.color.colorec4d3d))
            holder.tvType.text = context.resources.getString(R.string.buy)
        } else {
            holder.tvVolume.setTextColor(ContextCompat.getColor(context, R.color.color09ab51))
            help.setTextColorNormal(ContextCompat.getColor(context, R.color.color09ab51))
            help.setBorderColorNormal(ContextCompat.getColor(context, R.color.color09ab51))
            holder.tvType.text = context.resources.getString(R.string.sell)
        }
    }

    /**
     * Constant passed as the third argument of every onItemClick call from this adapter.
     */
    private val tag_position = 2


}
