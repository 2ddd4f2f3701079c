/*
 * Shows the user's saved watchlist of quotes in a RecyclerView and keeps its prices current from
 * socket messages. setData joins the symbols stored through EasySharedPreferences with the full
 * quote list from DaoToModelUtils, then hands the result to Config and the adapter. initPage must
 * run initAdapter before setData, because setData writes into quotesRvAdapter. LiveEventBus
 * channels switch the display mode, feed socket JSON into jsonToEntiry, and pause updates through
 * isRefresh, which the pager channel and the scroll listener both write. Each tick patches the
 * adapter's dataSource in place and redraws only the visible row's views, without notifying the
 * adapter.
 */
package com.lordatra.lordatra.quote.fragment

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.haoge.easyandroid.easy.EasySharedPreferences
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.Config
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.kline.activity.KlineActivity
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.activity.AddOptionalActivity
import com.lordatra.lordatra.quote.adpter.QuotesRvAdapter
import com.lordatra.lordatra.quote.model.OptionalBean
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.DaoToModelUtils
import com.lordatra.lordatra.utils.GsonUtils

import kotlinx.android.synthetic.main.fragment_optional.*
import kotlinx.coroutines.runBlocking

import org.json.JSONObject

class OptionalFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in initAdapter; any access before initPage throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quotesRvAdapter: QuotesRvAdapter
    /**
     * Gates tick handling, and the scroll listener and the QuotesViewPager channel both overwrite
     * it, so whichever wrote last wins. For example, a scroll ending in idle sets it true even if
     * the pager last reported a page other than 0.
     */
    private var isRefresh = true

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_optional -> {
                doIntent(AddOptionalActivity())
            }
        }
    }

    override fun initPage(savedInstanceState: Bundle?) {
        // Order matters: setData and the observers use quotesRvAdapter and quote_recycler, which
        // initAdapter prepares.
        initAdapter()
        setData()
        liveDataBus()
    }

    private fun liveDataBus() {
        // A value of 1 selects growth mode and any other value selects price mode; a full rebind
        // is needed because every row changes layout.
        LiveEventBus
            .get().with("key_type", Int::class.java).observe(this, Observer {
                if (it == 1) {
                    quotesRvAdapter.type = 1
                } else {
                    quotesRvAdapter.type = 0
                }
                quotesRvAdapter.notifyDataSetChanged()
            })

        LiveEventBus
            .get().with("socket", String::class.java).observe(this, Observer {
                // Ticks that arrive while isRefresh is false are dropped rather than queued, so a
                // row keeps its old price until the next tick for its symbol or a refreshOptional
                // reload.
                if (isRefresh) {
                    // The !! throws NullPointerException if a null string is posted on this
                    // channel.
                    jsonToEntiry(it!!)
                    Log.e("OptionalFragment", "收到socket消息${isRefresh}")
                }
            })
        LiveEventBus
            .get().with("QuotesViewPager", Int::class.java).observe(this, Observer {
                // Only pager page 0 enables updates; for example, 1 or 2 sets isRefresh to false.
                this.isRefresh = it == 0
                Log.e("收到了QuotesViewPager", "${it}${isRefresh}")

            })
        // observeForever is not tied to this fragment's lifecycle; onDestroyView removes it.
        LiveEventBus
            .get().with("refreshOptional").observeForever(refreshObserver)
    }

    /**
     * Held in a property so that observeForever and removeObserver get the same instance; a new
     * lambda passed to removeObserver would not match.
     */
    private val refreshObserver = Observer<Any> {
        setData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each new view adds the observer again in initPage, so the removal here keeps at most one
        // registration alive.
        LiveEventBus.get().with("refreshOptional").removeObserver(refreshObserver)
    }

    private fun initAdapter() {
        quotesRvAdapter = QuotesRvAdapter(context)
        quote_recycler.setHasFixedSize(true)
        quote_recycler.setItemViewCacheSize(20) //设置缓存大小
        quote_recycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        quote_recycler.adapter = quotesRvAdapter
        quote_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling both pause tick handling, so rows are not rewritten
                // mid-scroll; returning to idle resumes it.
                this@OptionalFragment.isRefresh = newState == RecyclerView.SCROLL_STATE_IDLE
                Log.e("当前是否处于滑动状态", "${isRefresh}")
            }
        })
        // Opens KlineActivity with the tapped row's symbol, sessions and digits; if model is null,
        // each of these extras is null.
        quotesRvAdapter.recItemClick = object : RecyclerItemCallback<Quotes,
                QuotesRvAdapter.ViewHolder>() {
            override fun onItemClick(
                position: Int,
                model: Quotes?,
                tag: Int,
                holder: QuotesRvAdapter.ViewHolder?
            ) {
                super.onItemClick(position, model, tag, holder)
                Log.e("点击了recItemClick   ", model?.nameEn)
                val intent = Intent()
                intent.putExtra("symbol", model?.nameEn)
                intent.putExtra("quoteSessions", model?.quoteSessions)
                intent.putExtra("tradeSessions", model?.tradeSessions)
                intent.putExtra("digits", model?.digits)
                doIntentParems(intent, KlineActivity())
            }
        }
        // Although named header, this view is added as a footer, so the add-entry sits after the
        // last quote.
        val headerView = LayoutInflater.from(context).inflate(
            R.layout.view_add_optional, quote_recycler, false
        )
        quote_recycler.addFooterView(headerView)
        val iv = headerView.findViewById<ImageView>(R.id.iv_add_optional)
        val tv = headerView.findViewById<TextView>(R.id.tv_add_optional)
        // Both views share onClick, which starts AddOptionalActivity for the tv_add_optional id.
        iv.setOnClickListener(this)
        tv.setOnClickListener(this)
    }

    /**
     * Builds rows in the order of the saved symbol list, copying the first matching entry of the
     * full list into a fresh Quotes. Saved symbols missing from the full list are skipped, and a
     * symbol saved twice yields two rows. Growth is the bid measured against close at the entry's
     * digits.
     */
    private fun setData() {
        val sortModelAllList = DaoToModelUtils.getSortModelAllList()
        val list = mutableListOf<Quotes>()
        val share = EasySharedPreferences.load(OptionalBean::class.java)
        for (i in 0 until share.list.size) {
            for (j in sortModelAllList.indices) {
                if (share.list[i] == sortModelAllList[j].nameEn) {
                    val quotes = Quotes()
                    quotes.ask = sortModelAllList[j].ask
                    quotes.bid = sortModelAllList[j].bid
                    quotes.type_A = sortModelAllList[j].type_A
                    quotes.type_B = sortModelAllList[j].type_B
                    quotes.nameCn = sortModelAllList[j].nameCn
                    quotes.nameEn = sortModelAllList[j].nameEn
                    quotes.isRecommend = sortModelAllList[j].isRecommend
                    quotes.close = sortModelAllList[j].close
                    quotes.digits = sortModelAllList[j].digits
                    quotes.quoteSessions = sortModelAllList[j].quoteSessions
                    quotes.tradeSessions = sortModelAllList[j].tradeSessions
                    quotes.grawth =
                        BigdecimalUtils.growthRate(
                            sortModelAllList[j].bid,
                            sortModelAllList[j].close,
                            sortModelAllList[j].digits
                        )
                    list.add(quotes)
                    Log.e("digits  ", sortModelAllList[j].digits.toString())
                    // Stops at the first match, so duplicate names in the full list are ignored.
                    break
                }
            }
        }
        // Both Config and the adapter receive this list.
        Config.setOptionList(list)
        quotesRvAdapter.setData(list)
    }

    /**
     * Only messages whose t is 0 are handled, and only their first d entry. getInt throws
     * JSONException when t is missing. runBlocking holds no suspending calls here, so the body
     * runs to completion on the calling thread.
     */
    private fun jsonToEntiry(json: String) {
        val obj = JSONObject(json)
        val t = obj.getInt("t")
        runBlocking {
            if (t == 0) {
                val jsonT0 = GsonUtils.parseJson(json, T0::class.java)
                val q = jsonT0.d[0].q
                val quote = Quotes()

                // 前12字节为品种名，偏移12和16处分别为bid和ask
                try {
                    // The trim drops every character at or below a space, so padding around the
                    // name is removed.
                    quote.nameEn = String(
                        Base64.decode(q, Base64.DEFAULT), 0, 12
                    ).trim { it <= ' ' }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Routing through toString keeps the float's short decimal form; for example, 1.1f
                // becomes 1.1 rather than 1.100000023841858.
                quote.bid = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12)
                    .toString().toDouble()
                quote.ask = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16)
                    .toString().toDouble()
                // A linear scan that updates only the first row whose nameEn matches; a tick for a
                // symbol not on the watchlist changes nothing.
                for (i in 0 until quotesRvAdapter.dataSource.size) { // 查询出传来的symbol项
                    if (quotesRvAdapter.dataSource[i].nameEn == quote.nameEn) {
                        // type_A and type_B record direction against the previous ask and bid (2
                        // when the stored price is higher, 1 when lower); an equal price keeps the
                        // earlier value so the colour does not reset.
                        if (quotesRvAdapter.dataSource[i].ask.compareTo(quote.ask) > 0) {
                            // For example, a stored ask of 1.20 and a new ask of 1.19 give
                            // compareTo > 0, so type_A becomes 2.
                            quotesRvAdapter.dataSource[i].type_A = 2
                        } else if (quotesRvAdapter.dataSource[i].ask.compareTo(quote.ask) == 0) {
                            quotesRvAdapter.dataSource[i].type_A
                        } else {
                            quotesRvAdapter.dataSource[i].type_A = 1
                        }
                        if (quotesRvAdapter.dataSource[i].bid.compareTo(quote.bid) > 0) {
                            quotesRvAdapter.dataSource[i].type_B = 2
                        } else if (quotesRvAdapter.dataSource[i].bid.compareTo(quote.bid) == 0) {
                            quotesRvAdapter.dataSource[i].type_B
                        } else {
                            quotesRvAdapter.dataSource[i].type_B = 1
                        }
                        // Growth uses the new bid against the row's stored close and digits.
                        quotesRvAdapter.dataSource[i].grawth =
                            BigdecimalUtils.growthRate(
                                quote.bid,
                                quotesRvAdapter.dataSource[i].close,
                                quotesRvAdapter.dataSource[i].digits
                            )
                        quotesRvAdapter.dataSource[i].spread =
                            BigdecimalUtils.spread(quote.bid, quote.bid, quote.digits).toDouble()
                        // ask and bid are overwritten only after the direction and growth steps,
                        // which still need the previous values.
                        quotesRvAdapter.dataSource[i].ask = quote.ask
                        quotesRvAdapter.dataSource[i].bid = quote.bid
                        // Spread comes from the new bid and ask, rounded to the row's own digits.
                        quotesRvAdapter.dataSource[i].spread =
                            BigdecimalUtils.spreadDigits(
                                quote.bid,
                                quote.ask,
                                quotesRvAdapter.dataSource[i].digits.toFloat()
                            )
                        // The holder is null for rows not currently laid out; those rows keep only
                        // the dataSource change.
                        val holder =
                            quote_recycler.findViewHolderForAdapterPosition(i)
                        if (holder is QuotesRvAdapter.ViewHolder) {
                            holder.tvSpread.text =
                                quote.spread.toString()
                            // Type 0 shows ask and bid, each coloured by its own direction. Other
                            // types show growth as a percentage coloured by bid direction, with
                            // the bid as the latest price.
                            if (quotesRvAdapter.type == 0) {
                                holder.textBuy.setTextAndBg(
                                    quote.ask.toString(), quotesRvAdapter.dataSource[i].type_A
                                )
                                holder.textSell.setTextAndBg(
                                    quote.bid.toString(), quotesRvAdapter.dataSource[i].type_B
                                )
                            } else {
                                holder.textBuy.setTextAndBg(
                                    quotesRvAdapter.dataSource[i].grawth.toString() + "%",
                                    quotesRvAdapter.dataSource[i].type_B
                                )
                                holder.textNewPrice.text =
                                    quote.bid.toString()
                            }
                            // The final spread text comes from the row's stored spread.
                            holder.tvSpread.text =
                                quotesRvAdapter.dataSource[i].spread.toString()
                        }
                        // Ends the scan once the matching row is updated.
                        break
                    }
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_optional
    }
}
