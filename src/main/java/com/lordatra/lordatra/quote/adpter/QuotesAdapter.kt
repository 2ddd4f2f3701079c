/*
 * Shows a list of SortModel quotes as item_home rows, each with bid and ask prices colored through
 * RedAndGreenText, the English name with its spread, and the Chinese name. The owner must call
 * setData before the RecyclerView asks for a count, and onClickItem before any row is tapped; a
 * tap hands the row's Chinese name to that listener.
 */
package com.lordatra.lordatra.quote.adpter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.main.dao.SortModel
import com.lordatra.lordatra.view.RedAndGreenText

class QuotesAdapter(private val context: Context?) : RecyclerView.Adapter<QuotesAdapter.ViewHolder>() {
    private var data: List<SortModel>? = null
    /**
     * lateinit: tapping a row before onClickItem has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var OnClickQuotesListner: onClickQuotesListner
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder,position:Int) {
        // Bid goes to the buy view with type_B, and ask goes to the sell view with type_A; each
        // type value is passed to RedAndGreenText along with its price.
        holder.textBuy.setTextAndBg(data?.get(position)?.bid.toString() + "",data!![position].type_B)
        holder.textSell.setTextAndBg(data?.get(position)?.ask.toString()+"",data!![position].type_A)
        // For nameEn "ABC" and spread 3, this shows "ABC(3)".
        holder.textEn.text = "" + data!![position].nameEn + "(" + data!![position].spread + ")"
        holder.textCn.text = "" + data!![position].nameCn.toString()
        holder.itemView.setOnClickListener {
            // position is the one captured when the row was bound, so the name is read from that
            // index of the current list at click time.
            OnClickQuotesListner.onClick(data!![position].nameCn)
        }
    }

    fun setData(data: List<SortModel>) {
        this.data = data
        notifyDataSetChanged()
    }
    fun getData(): List<SortModel>? {
        return data
    }

    override fun getItemCount(): Int {
        // Throws a NullPointerException while data is still null, so setData must run before the
        // RecyclerView first asks for the item count.
        return data!!.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textBuy:RedAndGreenText = itemView.findViewById(R.id.tv_bug_price)
        val textSell:RedAndGreenText = itemView.findViewById(R.id.tv_sell_price)
        val textEn: TextView = itemView.findViewById(R.id.tv_name_en)
        val textCn: TextView = itemView.findViewById(R.id.tv_name_cn)
    }

    fun onClickItem(listner:onClickQuotesListner){
        this.OnClickQuotesListner = listner
    }
    interface onClickQuotesListner{
        fun onClick(name:String)
    }
}
