/*
 * Shows live bid prices for the symbols XAGUSD, UKOIL and XAUUSD on three home-screen tiles, and
 * opens a K-line screen for the tapped tile. initPage registers two LiveEventBus observers, loads
 * the stored quotes once, then wires the tile clicks; if the stored rows lack any of the three
 * symbols, a later "setGreendao" event tries the load again. Each "socket" message is decoded into
 * one Quotes tick and compared with the bid held in list to pick the matching tile's state flag,
 * after which that held bid is replaced. list and firstSend are the only shared state, read and
 * written by setData and both bus callbacks.
 */
package com.lordatra.lordatra.main.fragment

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.kline.activity.KlineActivity
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.main.view.HomeQuoteView
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.DaoToModelUtils
import com.lordatra.lordatra.utils.GsonUtils
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class HomeQuotesFragment : BaseFragment(),View.OnClickListener{
    /**
     * Tile quotes in tile order: index 0..2 maps to homequoteview1..3 and tv_name1..3. After
     * setData it is either empty or holds at least three entries, so jsonToEntiry can read indices
     * 1 and 2 whenever size > 0.
     */
    private val list = ArrayList<Quotes>()
    /**
     * Stays 0 until a setData pass finds all three symbols, then becomes 1 so later "setGreendao"
     * events no longer reload.
     */
    private var firstSend = 0//判断是否是第一次查询到的数据

    override fun getLayout(): Int = R.layout.item_home_quotes


    override fun onClick(v: View?) {
        when (v?.id) {
        R.id.homequoteview1 ->
            intentActivity(0)
        R.id.homequoteview2 ->
            intentActivity(1)
        R.id.homequoteview3 ->
            intentActivity(2)
        }
    }

    override fun initPage(savedInstanceState: Bundle?) {
        initBus()
        setData()
        initClick()
    }

    private fun initBus() {
        //socket的返回处理
        LiveEventBus
            .get()
            .with("socket", String::class.java)
            .observe(this, Observer {
                // Each socket message is handled as one tick on the observer's callback;
                // observation ends with this fragment's lifecycle.
                jsonToEntiry(it!!)
            })
        //socket 第一次获取静态数据的初始化回调
        LiveEventBus
            .get()
            .with("setGreendao",Int::class.java)
            .observe(this, Observer {
                // Only retries while no successful load has happened, so tiles are not rebuilt or
                // list appended twice.
                if (firstSend == 0) {
                    setData()
                }
            })
    }

    private fun setData() {
        // The order of these rows, not the order of the branches below, decides which symbol lands
        // on which tile.
        val sortModelAllList = DaoToModelUtils.getSortModelAllList()
        Log.e("          走到setdata","")
        if (sortModelAllList.size > 0) {
            firstSend=1
            // Rows with any other nameEn are skipped; each of the three branches copies the same
            // ten fields into a fresh Quotes.
            for (item in 0 until  sortModelAllList.size){
                when(sortModelAllList[item].nameEn){
                    "XAGUSD"-> {
                        val quotes = Quotes().apply {
                            ask = sortModelAllList[item].ask
                            bid = sortModelAllList[item].bid
                            type_A = sortModelAllList[item].type_A
                            type_B = sortModelAllList[item].type_B
                            nameCn = sortModelAllList[item].nameCn
                            nameEn = sortModelAllList[item].nameEn
                            digits = sortModelAllList[item].digits
                            quoteSessions = sortModelAllList[item].quoteSessions
                            tradeSessions = sortModelAllList[item].tradeSessions
                            close = sortModelAllList[item].close
                        }
                        list.add(quotes)
                    }
                    "UKOIL"-> {
                        val quotes = Quotes().apply {
                            ask = sortModelAllList[item].ask
                            bid = sortModelAllList[item].bid
                            type_A = sortModelAllList[item].type_A
                            type_B = sortModelAllList[item].type_B
                            nameCn = sortModelAllList[item].nameCn
                            nameEn = sortModelAllList[item].nameEn
                            digits = sortModelAllList[item].digits
                            quoteSessions = sortModelAllList[item].quoteSessions
                            tradeSessions = sortModelAllList[item].tradeSessions
                            close = sortModelAllList[item].close
                        }
                        list.add(quotes)
                    }
                    "XAUUSD"-> {
                        val quotes = Quotes().apply {
                            ask = sortModelAllList[item].ask
                            bid = sortModelAllList[item].bid
                            type_A = sortModelAllList[item].type_A
                            type_B = sortModelAllList[item].type_B
                            nameCn = sortModelAllList[item].nameCn
                            nameEn = sortModelAllList[item].nameEn
                            digits = sortModelAllList[item].digits
                            quoteSessions = sortModelAllList[item].quoteSessions
                            tradeSessions = sortModelAllList[item].tradeSessions
                            close = sortModelAllList[item].close
                        }
                        list.add(quotes)
                    }
                }


             }
            // Needs all three symbols in the stored rows; with fewer, nothing is drawn and the next
            // "setGreendao" tries again.
            if (list.size < 3) { list.clear(); firstSend = 0; return }
            view!!.findViewById<TextView>(R.id.tv_name1).setText(list[0].nameEn)
            view!!.findViewById<TextView>(R.id.tv_name2).setText(list[1].nameEn)
            view!!.findViewById<TextView>(R.id.tv_name3).setText(list[2].nameEn)

            // Only the stored bid is drawn at start, with state 0; ask is read but never shown on
            // the tiles.
            view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvPrice(list[0].bid.toString(), 0)
            view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvPrice(list[1].bid.toString(), 0)
            view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvPrice(list[2].bid.toString(), 0)
        }
    }

    private fun initClick() {
        // All three tiles share onClick, which maps the view id to list index 0, 1 or 2.
        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setOnClickListener(this)
        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setOnClickListener(this)
        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setOnClickListener(this)
    }

    private  fun intentActivity(position: Int){
        var intent = Intent()
        // position is the tile index 0..2; clicking before setData has filled list throws on the
        // index.
        intent.putExtra("symbol",list[position].nameEn)
        // Sessions and digits come from the stored row copied in setData; live ticks only change
        // bid.
        intent.putExtra("quoteSessions",list[position].quoteSessions)
        intent.putExtra("tradeSessions",list[position].tradeSessions)
        intent.putExtra("digits",list[position].digits)
        doIntentParems(intent, KlineActivity())
    }



    private fun jsonToEntiry(json: String){
        // The type field is read with a plain JSONObject first; only type 0 is decoded, so any
        // other type leaves quotes with its default fields.
        val type: Int = JSONObject(json).getInt("t")
        val quotes = Quotes()
        runBlocking {
            if (type==0) {//实时数据

                val quoteResponse =
                    GsonUtils.parseJson<T0>(json, T0::class.java)
                // Only the first entry of d is used; any further entries in the same message are
                // ignored.
                val js = quoteResponse.d.get(0).q
                // 前12字节为品种名，偏移12和16处为bid和ask的float值
                try {
                    // The trim predicate drops every char up to and including space, so NUL
                    // padding in the 12-byte name field is removed along with blanks.
                    quotes.nameEn = String(
                        Base64.decode(js, Base64.DEFAULT),
                        0,
                        12,
                        charset("UTF-8")
                    ).trim({ it <= ' ' })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Going through the float's string keeps its short decimal form: 1.1f becomes 1.1
                // here, while a direct Float-to-Double conversion would give 1.100000023841858.
                quotes.bid =
                    BitConverter.ToFloat(Base64.decode(js, Base64.DEFAULT), 12).toString().toDouble()
                quotes.ask =
                    BitConverter.ToFloat(Base64.decode(js, Base64.DEFAULT), 16).toString().toDouble()
            }
        }
        // Every tile whose name matches the tick is updated, so a symbol appearing on two tiles
        // updates both.
        if (list.size>0){
            if (list[0].nameEn == quotes.nameEn){
                // A positive result means the new bid is lower than the last one, giving state 1;
                // a rise or an equal price gives state 0. Example: held 1.2345, tick 1.2340,
                // compareTo returns 1, state 1.
                if (list[0].bid.compareTo(quotes.bid)> 0) {
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvPrice(quotes.bid.toString()+"", 1)
                    // Spread uses the new bid against the previous held bid, while the gain below
                    // uses the new bid against the stored close, both at the row's digits.
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvSpread(BigdecimalUtils.spread(quotes.bid,list[0].bid,list[0].digits), 1)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvGain("${BigdecimalUtils.growthRate(quotes.bid,list[0].close,list[0].digits)}%", 1)
                } else {
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvPrice(quotes.bid.toString()+"", 0)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvSpread(BigdecimalUtils.spread(quotes.bid,list[0].bid,list[0].digits), 0)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvGain("${BigdecimalUtils.growthRate(quotes.bid,list[0].close,list[0].digits)}%", 0)
                }
                // Replacing the held bid here makes the next tick compare against this one rather
                // than the startup value.
                list[0].bid=quotes.bid
            }

            // Same comparison and update as tile 1, applied to the second tile and list[1].
            if (list[1].nameEn == quotes.nameEn){
                if (list[1].bid.compareTo(quotes.bid)> 0) {
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvPrice(quotes.bid.toString()+"", 1)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvSpread(BigdecimalUtils.spread(quotes.bid,list[1].bid,list[1].digits), 1)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvGain("${BigdecimalUtils.growthRate(quotes.bid,list[1].close,list[1].digits)}%", 1)
                } else {
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvPrice(quotes.bid.toString()+"", 0)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvSpread(BigdecimalUtils.spread(quotes.bid,list[1].bid,list[1].digits), 0)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvGain("${BigdecimalUtils.growthRate(quotes.bid,list[1].close,list[1].digits)}%", 0)
                }
                list[1].bid=quotes.bid
            }
            // Same comparison and update as tile 1, applied to the third tile and list[2].
            if (list[2].nameEn == quotes.nameEn){
                if (list[2].bid.compareTo(quotes.bid)> 0) {
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvPrice(quotes.bid.toString()+"", 1)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvSpread(BigdecimalUtils.spread(quotes.bid,list[2].bid,list[2].digits), 1)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvGain("${BigdecimalUtils.growthRate(quotes.bid,list[2].close,list[2].digits)}%", 1)
                } else {
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvPrice(quotes.bid.toString()+"", 0)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvSpread(BigdecimalUtils.spread(quotes.bid,list[2].bid,list[2].digits), 0)
                    view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvGain("${BigdecimalUtils.growthRate(quotes.bid,list[2].close,list[2].digits)}%", 0)
                }
                list[2].bid=quotes.bid
            }
        }
    }


}
