/*
 * Shows one quote as a price, a spread line and a direction arrow. The constructor inflates the
 * layout into this ConstraintLayout and caches the three children. setBid then recolours all three
 * and rewrites both texts in one call.
 */
package com.lordatra.lordatra.kline.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lordatra.lordatra.R

/***
 * 买卖一件的价格
 */
class BidChangeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr)  {

    /***
     * 当前报价
     */
    private var tvnewPrice:TextView? = null
    /***
     * 点差 和千万分之一
     */
    private var tvSpread:TextView? = null
    /***
     * 升降箭头
     */
    private var imaView:ImageView? = null

    init {
        initView()
    }

    private fun initView() {
        // Passing this as root attaches the inflated layout to this view, so the returned view is
        // this and the lookups below search its new children.
        val view = View.inflate(context, R.layout.view_kline_bidchange, this)
        imaView = view.findViewById(R.id.img_intor)
        tvnewPrice = view.findViewById(R.id.tv_newprice)
        tvSpread = view.findViewById(R.id.tv_now)
    }

    /***
     * 设置买一价卖一价
     * @param bid 当前价格
     * @param spread 点差
     * @param grain 千万分之一
     * @param  type  1 为上涨颜色和箭头，其他为下跌颜色和箭头
     */
    fun setBid(bid:String, spread:String, grain:String, type:Int) {
        // Only type 1 picks the rising colour and up arrow; every other value, including 0 or
        // negatives, gets the falling style.
        if (type == 1){
            tvnewPrice?.setTextColor(ContextCompat.getColor(context, R.color.colorec4d3d))
            imaView?.setBackgroundResource(R.mipmap.ic_up)
            tvSpread?.setTextColor(ContextCompat.getColor(context, R.color.colorec4d3d))
        }else{
            tvnewPrice?.setTextColor(ContextCompat.getColor(context, R.color.color09ab51))
            imaView?.setBackgroundResource(R.mipmap.ic_down)
            tvSpread?.setTextColor(ContextCompat.getColor(context, R.color.color09ab51))
        }
        tvnewPrice?.setText(bid)
        // Spread and grain share one TextView separated by two spaces, so "12" and "5" display as
        // "12  5".
        tvSpread?.setText(spread + "  " + grain)
    }
}
