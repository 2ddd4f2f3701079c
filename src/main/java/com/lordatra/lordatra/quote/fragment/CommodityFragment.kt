/*
 * Shows a list of quotes built from the stored sort models whose type is 2, and updates matching
 * rows live from socket messages. initPage sets up the adapter first, then fills it, then
 * subscribes to three event-bus channels; the observers and setData all use the lateinit
 * quotesRvAdapter, so initAdapter must run before them. The isRefresh flag is shared state: the
 * scroll listener and the "QuotesViewPager" channel both write it, and the "socket" observer
 * parses messages only while it is true. A parsed message changes the matching adapter item in
 * place and, if that row is on screen, rewrites its views directly.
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

import kotlinx.android.synthetic.main.fragment_optional.*

import org.json.JSONObject

class CommodityFragment : BaseFragment() {
    private lateinit var quotesRvAdapter: QuotesRvAdapter
    /**
     * Starts false, so socket messages are dropped until a "QuotesViewPager" value of 1 arrives or
     * a scroll comes to rest.
     */
    private var isRefresh: Boolean = false

    override fun getLayout(): Int {
        return R.layout.fragment_optional
    }

    /**
     * Keep this order, because setData and the observers read quotesRvAdapter, which only
     * initAdapter assigns.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        initAdapter()
        setData()
        liveDataBus()

    }

    private fun liveDataBus() {

        // A value of 1 switches the adapter to display type 1 and any other value, null included,
        // switches it to type 0; every visible row is then rebound.
        LiveEventBus.get()
            .with("key_type", Int::class.java)
            .observe(this, Observer {
                if (it != null && it == 1)
                    quotesRvAdapter.type = 1
                else quotesRvAdapter.type = 0
                quotesRvAdapter.notifyDataSetChanged()

            })

        // Messages arriving while isRefresh is false are discarded, not queued; a null payload
        // would throw at the !! operator.
        LiveEventBus.get()
            .with("socket", String::class.java)
            .observe(this, Observer {
                if (isRefresh) {
                    jsonToEntiry(it!!)
                Log.e("CommodityFragment","收到socket消息"+ isRefresh) }
            })

        // Whichever of this observer and the scroll listener wrote isRefresh last decides whether
        // socket messages are parsed.
        LiveEventBus.get()
            .with("QuotesViewPager", Int::class.java)
            .observe(this, Observer {
                isRefresh = it != null && it == 1
                Log.e("收到了QuotesViewPager", "" + it + isRefresh )
            })

    }


    private fun initAdapter() {
        quotesRvAdapter = QuotesRvAdapter(context)
        quote_recycler.setHasFixedSize(true)
        quote_recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        quote_recycler.adapter = quotesRvAdapter
        quote_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging or settling sets the flag to false and coming to rest sets it to true,
                // so live updates pause during a scroll and resume afterwards even if
                // "QuotesViewPager" last sent a value other than 1.
                isRefresh =  newState == RecyclerView.SCROLL_STATE_IDLE;
                Log.e("当前是否处于滑动状态",isRefresh.toString() )
            }
        })

        // Clicking a row passes its symbol, sessions and digits as intent extras and opens
        // KlineActivity through doIntentParems.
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

    /**
     * Copies each stored model of type 2 into a new Quotes, keeping the stored order, and computes
     * its growth from bid against close at the model's digits; with no matches the adapter
     * receives an empty list.
     */
    private fun setData() {
        val sortModels = DaoToModelUtils.getSortModelAllList()
        val quotes: MutableList<Quotes> = ArrayList()
        for (i in sortModels.indices) {
            if (sortModels[i].type == 2) {
                val quotesbean = Quotes()
                quotesbean.ask = sortModels[i].ask
                quotesbean.bid = sortModels[i].bid
                quotesbean.type_A = sortModels[i].type_A
                quotesbean.type_B = sortModels[i].type_B
                quotesbean.nameCn = sortModels[i].nameCn
                quotesbean.nameEn = sortModels[i].nameEn
                quotesbean.isRecommend = sortModels[i].isRecommend
                quotesbean.close = sortModels[i].close
                quotesbean.digits = sortModels[i].digits
                quotesbean.quoteSessions = sortModels[i].quoteSessions
                quotesbean.tradeSessions = sortModels[i].tradeSessions
                quotesbean.grawth = BigdecimalUtils.growthRate(sortModels[i].bid, sortModels[i].close, sortModels[i].digits)

                quotes.add(quotesbean)
            }
        }

        quotesRvAdapter.setData(quotes)

    }


    /**
     * Only messages whose "t" field is 0 are handled, and only the first element of d is read; a
     * malformed JSON string or a missing "t" makes JSONObject or getInt throw.
     */
    private fun jsonToEntiry(json: String) {
        val jsonObject = JSONObject(json)
        val ts = jsonObject.getInt("t")
        if (ts == 0) {
            val quoteResponse = GsonUtils.parseJson(json, T0::class.java)
            val mDArrayBean = quoteResponse.d
            val s = mDArrayBean[0].q
            val quotes = Quotes()
            try {
                // the first 12 bytes hold the symbol name
                val decodedBytes = Base64.decode(s, Base64.DEFAULT)
                // Trimming removes every leading and trailing character at or below the space
                // character, so padding bytes around the name are dropped.
                quotes.nameCn = String(decodedBytes, 0, 12).trim { it <= ' ' }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Bid is a float at byte offset 12 and ask a float at offset 16, so the payload needs
            // at least 20 bytes.
            // Going through toString keeps the float's short decimal form, e.g. 1.1f becomes 1.1
            // rather than 1.100000023841858.
            quotes.bid = BitConverter.ToFloat(Base64.decode(s, Base64.DEFAULT), 12).toString().toDouble() //买价 12
            quotes.ask = BitConverter.ToFloat(Base64.decode(s, Base64.DEFAULT), 16).toString().toDouble()

            // Linear search over the adapter's items, comparing each stored nameEn with the
            // decoded name; the break stops at the first match.
            for (i in 0 until quotesRvAdapter.dataSource.size) {
                if (quotesRvAdapter.dataSource[i].nameEn == quotes.nameCn) {

                    // type_A is set to 2 when the stored ask is above the new ask and 1 when
                    // below; when equal the previous value is kept.
                    if (quotesRvAdapter.dataSource[i].ask > quotes.ask)
                        quotesRvAdapter.dataSource[i].type_A = 2
                    else if (quotesRvAdapter.dataSource[i].ask == quotes.ask)
                        quotesRvAdapter.dataSource[i].type_A

                    else quotesRvAdapter.dataSource[i].type_A = 1
                    // Same rule for the bid, tracked in type_B.
                    if (quotesRvAdapter.dataSource[i].bid > quotes.bid)
                        quotesRvAdapter.dataSource[i].type_B = 2
                    else if (quotesRvAdapter.dataSource[i].bid == quotes.bid)
                        quotesRvAdapter.dataSource[i].type_B

                    else quotesRvAdapter.dataSource[i].type_B = 1

                    //计算差价百分比
                    quotesRvAdapter.dataSource[i].grawth = BigdecimalUtils.growthRate(quotes.bid, quotesRvAdapter.dataSource[i].close, quotesRvAdapter.dataSource[i].digits)
                    //计算点差
                    quotesRvAdapter.dataSource[i].spread = BigdecimalUtils.spread(quotes.bid, quotes.ask, quotes.digits).toDouble()
                    //计算点差带小数
                    quotesRvAdapter.dataSource[i].ask = quotes.ask
                    // The stored ask and bid are replaced only after the comparisons above, which
                    // need the old values.
                    quotesRvAdapter.dataSource[i].bid = quotes.bid
                    // This overwrites the spread set a few lines earlier, using the row's own
                    // digits.
                    quotesRvAdapter.dataSource[i].spread = BigdecimalUtils.spreadDigits(quotes.bid, quotes.ask, quotesRvAdapter.dataSource[i].digits.toFloat())


                    // Returns null when the row is not laid out, and then only the data changes;
                    // the row shows the new values when it is next bound.
                    val holder = quote_recycler.findViewHolderForAdapterPosition(i)
                    if (holder != null && holder is QuotesRvAdapter.ViewHolder) {
                        holder.tvSpread.text = quotes.spread.toString()
                        // Type 0 shows the ask and bid with backgrounds chosen by type_A and
                        // type_B; type 1 shows the growth percentage with the type_B background
                        // and the bid as the newest price.
                        if (quotesRvAdapter.type == 0) {
                            holder.textBuy.setTextAndBg(quotes.ask.toString(), quotesRvAdapter.dataSource[i].type_A)
                            holder.textSell.setTextAndBg(quotes.bid.toString(), quotesRvAdapter.dataSource[i].type_B)
                        } else {
                            holder.textBuy.setTextAndBg(quotesRvAdapter.dataSource[i].grawth.toString() + "%", quotesRvAdapter.dataSource[i].type_B)
                            holder.textNewPrice.text = quotes.bid.toString()
                        }
                        holder.tvSpread.text = quotesRvAdapter.dataSource[i].spread.toString()


                    }
                    // Ends the search after one row is updated, so any later rows with the same
                    // name keep their old values.
                    break
                }


            }
        }


    }
}
