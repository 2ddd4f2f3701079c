/*
 * Binds Quotes rows into one of four layouts, chosen per row from its isRecommend flag and the
 * adapter-wide type (0 or 1). getItemViewType maps those two values to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the same ViewHolder
 * fields for every layout. The style decides what the buy view and the new-price view show. Row
 * taps go to the base class's recItemClick with the constant tag tagRV. getItemViewType reads type
 * on each call, so a change of style applies only to rows whose view type is asked for afterwards.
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
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.view.RedAndGreenText

class QuotesRvAdapter
/**
 * 自定义construcrot
 */
(context: Context?) : RecyclerAdapter<Quotes, QuotesRvAdapter.ViewHolder>(context) {

    var type = 0 //品牌风格 0 传统   1现代
    private val TYPE_UNRECOMMNED = 1  //传统风格：非推荐品种

    private val TYPE_RECOMMNED_TWO = 2  //现代风格：推荐品种
    private val TYPE_UNRECOMMNED_TWO = 3 //现代风格：非推荐品种
    // Passed with every click as the tag argument of recItemClick.onItemClick.
    private val tagRV = 3

    private var TYPE_RECOMMNED: Int = 0  //传统风格：推荐品种

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        // TYPE_UNRECOMMNED (1) has no branch of its own and falls to the else branch, as does any
        // unmatched value, giving item_home.
        if (viewType == TYPE_RECOMMNED) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_quotes_recommend, parent, false)
            holder = ViewHolder(view)
        } else if (viewType == TYPE_RECOMMNED_TWO) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_quotes_recommend_two, parent, false)
            holder = ViewHolder(view)
        } else if (viewType == TYPE_UNRECOMMNED_TWO) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_two, parent, false)
            holder = ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a recommended row with type 1 gets TYPE_RECOMMNED_TWO (2), and a
        // non-recommended row with type 0 gets TYPE_UNRECOMMNED (1).
        val tag = data[position].isRecommend
        if (tag) {
            if (type == 0) {
                return TYPE_RECOMMNED
            } else {
                return TYPE_RECOMMNED_TWO
            }
        } else {
            if (type == 0) {
                return TYPE_UNRECOMMNED
            } else {
                return TYPE_UNRECOMMNED_TWO
            }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // In both styles, the sell view shows bid, colored by type_B.
        holder.textSell.setTextAndBg(data?.get(position)?.bid.toString() + "",data?.get(position)!!.type_B)
        holder.textEn.text = data!![position].nameEn
        holder.textCn.text = "" + data!![position].nameCn.toString()

        holder.itemView.setOnClickListener {
            // position is the one captured at bind time; the item is read from data when the tap
            // happens.
            recItemClick?.onItemClick(position, data[position], tagRV, holder)
        }
        //点差
        holder.tvSpread.text = data!![position].spread.toString()
        // In the modern style, bid goes to the new-price view and growth is shown as a percentage.
        // For example, growth "1.2" is shown as "1.2%".
        if (type==1){
            holder.textNewPrice.text = data?.get(position)?.bid.toString()
            holder.textBuy.setTextAndBg(data?.get(position)?.grawth+"%",data?.get(position)!!.type_B)

        }else{
            // The traditional style shows ask, colored by type_A, in the buy view and blanks the
            // new-price view.
            holder.textBuy.setTextAndBg(data?.get(position)?.ask.toString() + "",data?.get(position)!!.type_A)  //现价
            holder.textNewPrice.text = ""
        }
    }

    // Every holder looks up all six ids, so each of the four inflated layouts must contain all of
    // them.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textBuy: RedAndGreenText= itemView.findViewById(R.id.tv_bug_price)
        val textSell: RedAndGreenText = itemView.findViewById(R.id.tv_sell_price)
        val textEn: TextView = itemView.findViewById(R.id.tv_name_en)
        val textCn: TextView = itemView.findViewById(R.id.tv_name_cn)
        val textNewPrice: TextView = itemView.findViewById(R.id.tv_new_price)
        val tvSpread: TextView = itemView.findViewById(R.id.tv_spread)


    }

}
