/*
 * Shows the stock index quotes (entries of type 3) in a list and keeps their prices current from
 * socket pushes. initPage builds the adapter, fills it from the sorted model list, then subscribes
 * to three event-bus channels. The isRefresh flag is the shared state: the pager channel and the
 * list's scroll listener both write it, and socket messages are parsed only while it is true. A
 * parsed push updates the matching row in the adapter's data source and repaints that row's
 * visible holder directly, without notifying the adapter. Tapping a row opens the kline screen for
 * that quote.
 */
package com.lordatra.lordatra.quote.fragment

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.util.Log

import cn.droidlover.xrecyclerview.RecyclerItemCallback
import cn.droidlover.xrecyclerview.XRecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.kline.activity.KlineActivity
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.adpter.QuotesRvAdapter
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.DaoToModelUtils
import com.lordatra.lordatra.utils.GsonUtils

import kotlin.text.Charsets

import org.json.JSONObject

class StockIndexFragment : BaseFragment() {

    /**
     * Gate for socket updates, written by both pager events and scroll state, so whichever fired
     * last decides; for example, scrolling to idle sets it true even if the last pager event was
     * not 2.
     */
    private var isRefresh: Boolean = false

    /**
     * Assigned in initAdapter, which initPage calls before setData and the observers that read it.
     */
    private lateinit var quotesRvAdapter: QuotesRvAdapter
    override fun getLayout(): Int {
        return R.layout.fragment_optional
    }


    /**
     * initAdapter must run first because it creates the adapter the next two calls use, and it
     * reads view!!, so the fragment view must already exist.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        initAdapter()
        setData()
        liveDataBus()

    }

    private fun liveDataBus() {
        // A value of 1 selects display mode 1 (growth and newest price); any other value, null
        // included, selects mode 0 (ask and bid). notifyDataSetChanged then rebinds every row in
        // the new mode.
        LiveEventBus.get().with("key_type", Int::class.java)
            .observe(this, Observer { type ->
                when (type) {
                    1 -> quotesRvAdapter.type = 1
                    else -> quotesRvAdapter.type = 0
                }
                quotesRvAdapter.notifyDataSetChanged()
            })
        // Messages arriving while isRefresh is false are dropped, not queued, so rows keep old
        // prices until a push arrives after refreshing resumes.
        LiveEventBus.get().with("socket", String::class.java).observe(this,
            Observer {
                if (isRefresh) {
                    jsonToEntiry(it!!)
                    Log.e("StockIndexFragment", "收到socket消息$isRefresh")
                }
            })
        LiveEventBus.get().with("QuotesViewPager", Int::class.java).observe(this,
            Observer {
                // Only pager position 2 turns refreshing on; every other position turns it off.
                isRefresh = (it == 2)
                Log.e("收到了QuotesViewPager", "$it$isRefresh")
            })
    }

    private fun initAdapter() {
        quotesRvAdapter = QuotesRvAdapter(context)
        view!!.findViewById<XRecyclerView>(R.id.quote_recycler).setHasFixedSize(true)
        view!!.findViewById<XRecyclerView>(R.id.quote_recycler).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<XRecyclerView>(R.id.quote_recycler).adapter = quotesRvAdapter
        view!!.findViewById<XRecyclerView>(R.id.quote_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging or settling pauses socket updates; returning to idle resumes them.
                isRefresh = newState == RecyclerView.SCROLL_STATE_IDLE
                Log.e("当前是否处于滑动状态", isRefresh.toString())

            }
        })

        // Extras come from the tapped model, so a null model puts null extras into the intent.
        quotesRvAdapter.setRecItemClick(object : RecyclerItemCallback<Quotes, QuotesRvAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: Quotes?, tag: Int, holder: QuotesRvAdapter.ViewHolder?) {
                super.onItemClick(position, model, tag, holder)
                Log.e("点击了recItemClick   ", model?.nameEn)
                val intent = Intent()
                intent.putExtra("symbol", model?.nameEn)
                intent.putExtra("quoteSessions", model?.quoteSessions)
                intent.putExtra("tradeSessions", model?.tradeSessions)
                intent.putExtra("digits", model?.digits)
                doIntentParems(intent, KlineActivity())
            }
        })
    }

    private fun setData() {
        // Only entries of type 3 are copied, field by field, into new Quotes objects.
        val sortModelAllList = DaoToModelUtils.getSortModelAllList()
        var list = ArrayList<Quotes>()
        for (i in sortModelAllList.indices) {
            //股指
            if (sortModelAllList[i].type == 3) {
                val quotes = Quotes()
                quotes.ask = sortModelAllList[i].ask
                quotes.bid = sortModelAllList[i].bid
                quotes.type_A = sortModelAllList[i].type_A
                quotes.type_B = sortModelAllList[i].type_B
                quotes.nameCn = sortModelAllList[i].nameCn
                quotes.nameEn = sortModelAllList[i].nameEn
                quotes.isRecommend = sortModelAllList[i].isRecommend
                quotes.close = sortModelAllList[i].close
                quotes.digits = sortModelAllList[i].digits
                quotes.quoteSessions = sortModelAllList[i].quoteSessions
                quotes.tradeSessions = sortModelAllList[i].tradeSessions
                // Growth here uses the same call as the live update: bid against close at the
                // quote's digits.
                quotes.grawth = BigdecimalUtils.growthRate(sortModelAllList[i].bid, sortModelAllList[i].close, sortModelAllList[i].digits)
                list.add(quotes)
            }

        }
        quotesRvAdapter.setData(list)
    }

    /**
     * 解析socket行情推送，并刷新列表中对应的行情条目。
     */
    private fun jsonToEntiry(result: String) {
        val jsonObject = JSONObject(result)
        // Only messages with t == 0 are handled and all other kinds are ignored; JSONObject.getInt
        // throws if "t" is missing.
        val t = jsonObject.getInt("t")
        if (t == 0) {
            val jsonT0 = GsonUtils.parseJson(result, T0::class.java)
            val d = jsonT0.d
            // Only the first element of d is read.
            val q = d[0].q
            val quotes = Quotes()
            try {
                // Bytes 0–11 of the decoded payload hold the name as UTF-8, trimmed of spaces and
                // control characters. A failure here is only logged and leaves nameCn unset, but
                // the decodes below sit outside the try.
                val decodedBytes = Base64.decode(q, Base64.DEFAULT)
                quotes.nameCn = String(decodedBytes, 0, 12, Charsets.UTF_8).trim { it <= ' ' }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Bytes 12–15 hold the bid and bytes 16–19 the ask as floats. Going through toString
            // keeps the float's short form, e.g. 1.1f becomes 1.1 rather than 1.100000023841858.
            quotes.bid = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12).toString().toDouble()
            quotes.ask = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16).toString().toDouble()
            // A row matches when its nameEn equals the decoded name, and the break stops at the
            // first match.
            for (i in 0 until quotesRvAdapter.dataSource.size) {
                if (quotesRvAdapter.dataSource[i].nameEn == quotes.nameCn) {

                    // The colour codes are 2 when the stored price is higher, 0 when equal and 1
                    // when lower. They must be set before the stored prices are overwritten below.
                    if (quotesRvAdapter.dataSource[i].ask > quotes.ask) {
                        quotesRvAdapter.dataSource[i].type_A = 2
                    } else if (quotesRvAdapter.dataSource[i].ask == quotes.ask) {
                        quotesRvAdapter.dataSource[i].type_A = 0
                    } else {
                        quotesRvAdapter.dataSource[i].type_A = 1
                    }


                    if (quotesRvAdapter.dataSource[i].bid > quotes.bid) {
                        quotesRvAdapter.dataSource[i].type_B = 2
                    } else if (quotesRvAdapter.dataSource[i].bid == quotes.bid) {
                        quotesRvAdapter.dataSource[i].type_B = 0
                    } else {
                        quotesRvAdapter.dataSource[i].type_B = 1
                    }
                    // Growth compares the new bid with the row's stored close, at the row's
                    // digits.
                    quotesRvAdapter.dataSource[i].grawth = BigdecimalUtils.growthRate(quotes.bid,
                            quotesRvAdapter.dataSource[i].close, quotesRvAdapter.dataSource[i].digits)

                    quotesRvAdapter.dataSource[i].spread = BigdecimalUtils.spread(quotes.bid, quotes.ask, quotes.digits).toDouble()

                    quotesRvAdapter.dataSource[i].ask = quotes.ask

                    quotesRvAdapter.dataSource[i].bid = quotes.bid

                    // This is the spread that stays in the row, computed with the row's digits,
                    // because it is assigned last.
                    quotesRvAdapter.dataSource[i].spread = BigdecimalUtils.spreadDigits(quotes.bid, quotes.ask,
                            quotesRvAdapter.dataSource[i].digits.toFloat())


                    // Only rows on screen have a holder. Off-screen rows still keep the updated
                    // data and show it when next bound.
                    val holder = view!!.findViewById<XRecyclerView>(R.id.quote_recycler).findViewHolderForAdapterPosition(i)
                    // This return leaves the whole method, which has the same effect as the break
                    // below, since only one row is updated.
                    if (holder == null || holder !is QuotesRvAdapter.ViewHolder) return
                    holder.tvSpread.text = quotes.spread.toString()

                    // Mode 0 shows ask and bid with their own colour codes; otherwise the growth
                    // percentage is coloured by the bid code and the bid is shown as the newest
                    // price.
                    if (quotesRvAdapter.type == 0) {
                        holder.textBuy.setTextAndBg(quotes.ask.toString(), quotesRvAdapter.dataSource[i].type_A)
                        holder.textSell.setTextAndBg(quotes.bid.toString(), quotesRvAdapter.dataSource[i].type_B)
                    } else {
                        holder.textBuy.setTextAndBg(quotesRvAdapter.dataSource[i].grawth.toString() + "%", quotesRvAdapter.dataSource[i].type_B)
                        holder.textNewPrice.text = quotes.bid.toString()
                    }


                    // The spread label finally shows the row's stored spread, replacing the text
                    // set just after the holder lookup.
                    holder.tvSpread.text = quotesRvAdapter.dataSource[i].spread.toString()
                    break

                }
            }

        }

    }


}
