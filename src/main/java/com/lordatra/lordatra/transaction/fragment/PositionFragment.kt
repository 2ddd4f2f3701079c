/*
 * Shows open trading positions in a list and keeps them current from two event-bus channels.
 * Messages on "t1" carry order JSON: the first fills the list with rows whose command is 0 or 1,
 * and later ones add orders whose orderid is not yet listed. Messages on "tradesocket" whose "t"
 * is 0 carry Base64 quote records, and each row with a matching symbol gets a new close price,
 * profit and direction flag. These are written straight into that row's visible view holder. The
 * scroll listener sets isRefresh, and price updates are applied only while the list is idle.
 */
package com.lordatra.lordatra.transaction.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.util.Log

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.commen.model.T1
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.transaction.adapter.PositionAdapter
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.GsonUtils

import kotlinx.android.synthetic.main.fragment_transaction_position.*

import org.json.JSONObject

class PositionFragment : BaseFragment() {

    private lateinit var positionAdapter: PositionAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_transaction_position
    }

    override fun initPage(savedInstanceState: Bundle?) {
        // The adapter must be created before the bus observers are registered, because both
        // observers dereference the lateinit positionAdapter.
        initAdapter()
        initBus()
    }

    private fun initBus() {
        t1Observer = Observer {
            // The first "t1" message after the list is empty replaces the whole list, and each
            // later message goes through insert(). This observer is registered with
            // observeForever, so it is not tied to the fragment's lifecycle; onDestroyView
            // removes it.
            if(positionAdapter.dataSource.isNotEmpty() && positionAdapter.dataSource.size>=1){
                insert(it!!)
            }else{
                setData(it!!)
            }
        }
        LiveEventBus.get().with("t1", String::class.java).observeForever(t1Observer)
        // Unlike "t1", this observer is bound to the fragment's lifecycle, so it is not removed by
        // hand. Ticks that arrive while isRefresh is false are dropped rather than queued.
        LiveEventBus.get().with("tradesocket", String::class.java).observe(this, Observer {
            if(isRefresh){
                updata(it!!)
            }
        })
    }

    private fun initAdapter() {
        positionAdapter = PositionAdapter(context)
        recycler.verticalLayoutManager(context)
        recycler.adapter = positionAdapter
        positionAdapter.setRecItemClick(object : RecyclerItemCallback<T1.DBean, PositionAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: T1.DBean?, tag: Int, holder: PositionAdapter.ViewHolder?) {
                super.onItemClick(position, model, tag, holder)
                // Flips the row's isSelect flag, and notifyItemChanged rebinds only that row.
                positionAdapter.dataSource[position].isSelect = !positionAdapter.dataSource[position].isSelect
                positionAdapter.notifyItemChanged(position)
            }
        })
        recycler.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The flag is true only in SCROLL_STATE_IDLE, so both dragging and settling pause
                // the live price writes in updata.
                isRefresh = newState == RecyclerView.SCROLL_STATE_IDLE

                Log.e("当前是否处于滑动状态",isRefresh.toString())
            }
        })
    }
    /**
     * Starts true so that price updates apply before the user has scrolled.
     */
    private var isRefresh = true;
    private lateinit var t1Observer: Observer<String>

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observeForever registration; without this the observer would keep touching
        // the adapter after the view is gone.
        LiveEventBus.get().with("t1", String::class.java).removeObserver(t1Observer)
    }
    //设置数据
    private fun setData(json: String) {
        val t1 = GsonUtils.parseJson(json, T1::class.java)
        var list: List<T1.DBean> = ArrayList()
        //持仓只保留买涨和买跌的数据
        var i: Int = 0
        while (i<t1.dec.size) {
            if (t1.dec[i].command == 0 || t1.dec[i].command == 1) {
                // Volume is scaled down by 100 before display, for example 200 becomes 2.
                t1.dec[i].volume = t1.dec[i].volume/100
                list += t1.dec[i]
                // The row is true when the last close price is above the open price, as updata()
                // computes it on each tick.
                t1.dec[i].type = t1.dec[i].closeprice>t1.dec[i].openprice
            }
            i++
        }
        // Replaces the adapter's whole list, so rows with any other command never appear.
        positionAdapter.setData(list)

    }

    //插入数据
    private fun insert(json: String) {
        val t1 = GsonUtils.parseJson(json, T1::class.java)
        //无需显示如下所示状态
        when (t1.dec[0].command){
            2 -> return
            3 -> return
            4 -> return
            5 -> return
            6 -> return
            7 -> return
        }
        var i:Int=0;
        var isExist:Boolean = false
         // A linear scan by orderid keeps a repeated message from adding the same order twice.
         while (i<positionAdapter.dataSource.size){
             if(t1.dec[0].orderid == positionAdapter.dataSource[i].orderid){
                 isExist = true
                 // This copy is discarded; new orders are scaled below.
                 t1.dec[0].volume = t1.dec[0].volume/100
                 break
             }
             i++
        }
         if(!isExist){
             // The whole dec list is added, not just the entry whose orderid was checked, and
             // mapped like the snapshot in setData.
             for (row in t1.dec) {
                 row.volume = row.volume/100
                 row.type = row.closeprice>row.openprice
             }
             positionAdapter.addData(t1.dec)
         }
    }

    //实时刷新持仓的现价和收益
    private fun updata(json: String){
        // JSONObject throws if the text is not valid JSON or has no "t" key. Only t == 0 is
        // handled.
        val t = JSONObject(json).getInt("t")
        if(t==0){
            // With no rows there is nothing to update, so the quote payload is not parsed at all.
            if(positionAdapter.dataSource.size>=1){
                if(positionAdapter.dataSource.isNotEmpty()){
                    var t0 = GsonUtils.parseJson(json, T0::class.java)
                    for (i in 0..t0.d.size-1){
                        var quotes = Quotes()
                        var q = t0.d[i].q
                        //前12字节为品种名，偏移12和16处为买价和卖价
                        try {
                            val bytes = Base64.decode(q, Base64.DEFAULT)
                            // The first 12 bytes are read as UTF-8, and trim drops spaces and
                            // control characters. If decoding fails, nameEn keeps its default and
                            // no row will match it.
                            quotes.nameEn = String(bytes,0,12, charset = Charsets.UTF_8).trim { it <= ' ' }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                        // The float at offset 12 is converted through its decimal text, so 1.1f
                        // becomes 1.1 rather than 1.100000023841858. These reads sit outside the
                        // try block.
                        quotes.bid = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT),12).toString().toDouble()
                        quotes.ask = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT),16).toString().toDouble()

                        var j:Int = 0
                        while (j < positionAdapter.dataSource.size){
                            // Every row whose symbol matches is updated, so several positions on
                            // the same symbol all move together.
                            if(positionAdapter.dataSource[j].symbol == quotes.nameEn){

                                // Command 0 rows close at the bid and all other rows at the ask.
                                // The type set here is replaced a few lines later.
                                if(positionAdapter.dataSource[j].command ==0){
                                    positionAdapter.dataSource[j].type = positionAdapter.dataSource[j].openprice>quotes.bid
                                    positionAdapter.dataSource[j].closeprice = quotes.bid
                                }else{
                                    positionAdapter.dataSource[j].type = positionAdapter.dataSource[j].openprice>quotes.ask
                                    positionAdapter.dataSource[j].closeprice = quotes.ask
                                }
                                // The income value is stored as the row's profit and is also shown
                                // as the gain/loss text.
                                val income = BigdecimalUtils.income(positionAdapter.dataSource[j].closeprice,positionAdapter.dataSource[j].openprice,positionAdapter.dataSource[j].volume,positionAdapter.dataSource[j].digits)
                                positionAdapter.dataSource[j].profit = income.toDouble()
                                positionAdapter.dataSource[j].type = positionAdapter.dataSource[j].closeprice>positionAdapter.dataSource[j].openprice
                                // This returns null for rows that are off screen. Those rows only
                                // get their data updated and show the new values when they are
                                // next bound, since no notify call is made.
                                val viewHolderForAdapterPosition = recycler.findViewHolderForAdapterPosition(j)
                                if(viewHolderForAdapterPosition is PositionAdapter.ViewHolder){
                                    viewHolderForAdapterPosition.tvNowPrice.setTxt(positionAdapter.dataSource[j].closeprice.toString(),positionAdapter.dataSource[j].type)
                                    viewHolderForAdapterPosition.tvUpsDown.setTxt(income,positionAdapter.dataSource[j].type)
                                }
                            }
                            j++
                        }
                    }
                }
            }
        }
    }



}
