/*
 * Shows the foreign-exchange quotes as a list and keeps the visible rows current from socket
 * messages. The list is built once from stored sort models, after which event-bus messages drive
 * it: one switches the row display mode and others turn live updates on or off. Updates are
 * applied only while the isRefresh gate is open. That gate is set both by the pager event and by
 * the list's scroll state, so whichever fires last decides. Each accepted socket message is
 * decoded into a name, a bid and an ask, matched to a row, and written into that row's data and,
 * if the row is on screen, straight into its views.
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

import kotlin.text.Charsets

import kotlinx.android.synthetic.main.fragment_optional.*

import org.json.JSONObject

class ForeignExchangeFragment : BaseFragment() {

    /**
     * Assigned in initAdapter, so initAdapter has to run before setData or any observer touches
     * the adapter, or the lateinit access throws.
     */
    private lateinit var quotesRvAdapter: QuotesRvAdapter

    /**
     * Socket messages are dropped while this is false; it starts false, so nothing is applied
     * until a pager event of 1 or an idle scroll state opens it.
     */
    private var isRefresh = false

    override fun getLayout(): Int {
        return R.layout.fragment_optional
    }

    override fun initPage(savedInstanceState: Bundle?) {
        // The order matters: setData and the observers both use quotesRvAdapter, which initAdapter
        // creates.
        initAdapter();
        setData()
        liveDataBus()
    }

    private fun liveDataBus() {
        LiveEventBus
            .get()
            .with("key_type", Int::class.java)
            .observe(this, Observer {
                // A null value or any value other than 1 falls back to mode 0; the full rebind
                // then redraws every row in the new mode.
                if (it != null && it == 1){
                    quotesRvAdapter.type = 1
                }else{
                    quotesRvAdapter.type = 0
                }
                quotesRvAdapter.notifyDataSetChanged()
            })

        LiveEventBus
            .get()
            .with("socket", String::class.java)
            .observe(this, Observer {
                if (isRefresh) {
                    jsonToEntiry(it!!)
                    Log.e("ForeignExchangeFragment","收到socket消息" +isRefresh)
                }
            })

        LiveEventBus
            .get()
            .with("QuotesViewPager", Int::class.java)
            .observe(this, Observer {
                // Only a value of exactly 1 opens the gate; null or any other value closes it.
                isRefresh = it != null && it == 1
                Log.e("收到了QuotesViewPager",it.toString()+isRefresh.toString())
            })
    }

    private fun initAdapter() {
        quotesRvAdapter = QuotesRvAdapter(context)

        quote_recycler.setHasFixedSize(true)
        quote_recycler.layoutManager = LinearLayoutManager(context)
        quote_recycler.adapter = quotesRvAdapter
        quote_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only SCROLL_STATE_IDLE opens the gate. While the list is dragged or settling,
                // incoming quotes are skipped, and rows stay at their old values until a later
                // message arrives.
                isRefresh = newState == RecyclerView.SCROLL_STATE_IDLE
                Log.e("当前是否处于滑动状态",isRefresh.toString())
            }
        })

        quotesRvAdapter.setRecItemClick(object : RecyclerItemCallback<Quotes, QuotesRvAdapter.ViewHolder>() {
            override fun onItemClick(
                position: Int,
                model: Quotes?,
                tag: Int,
                holder: QuotesRvAdapter.ViewHolder?
            ) {
                super.onItemClick(position, model, tag, holder)
                Log.e(
                    "点击了recItemClick   ",
                    model?.nameEn
                )
                // When model is null, every extra is put as null.
                val intent = Intent()
                intent.putExtra("symbol", model?.nameEn)
                intent.putExtra("quoteSessions",model?.quoteSessions)
                intent.putExtra("tradeSessions",model?.tradeSessions)
                intent.putExtra("digits",model?.digits)
                doIntentParems(intent, KlineActivity())
            }
        })
    }

    private fun setData() {
        val sortList = DaoToModelUtils.getSortModelAllList()
        val quotesList = ArrayList<Quotes>()
        for (i in sortList.indices) {
            val sortModel = sortList[i]
            // Only sort models with type 1 become rows; others are skipped, and an empty source
            // leaves the adapter with an empty list.
            if (sortModel.type == 1) {
                //外汇标识
                val quotes = Quotes()
                quotes.ask = sortModel.ask
                quotes.bid = sortModel.bid
                quotes.type_A = sortModel.type_A
                quotes.type_B = sortModel.type_B
                quotes.nameCn = (sortModel.nameCn)
                quotes.nameEn = (sortModel.nameEn)
                quotes.isRecommend = (sortModel.isRecommend)
                quotes.close = (sortModel.close)
                quotes.digits = sortModel.digits
                //涨幅
                quotes.grawth = BigdecimalUtils.growthRate(
                    sortModel.bid,
                    sortModel.close,
                    sortModel.digits
                )
                quotesList.add(quotes)
            }
        }
        quotesRvAdapter.setData(quotesList)
    }


    private fun jsonToEntiry(body: String) {
        val jsonObject = JSONObject(body)
        // Malformed JSON or a missing "t" throws here, and nothing in this method catches it;
        // messages with any t other than 0 are ignored.
        val t = jsonObject.getInt("t")

        if (t == 0) {
            val quoteResponse = GsonUtils.parseJson(body, T0::class.java)
            val data = quoteResponse.d
            // Only the first entry of d is read, and an empty d throws.
            val socketQuote = data[0]
            val q = socketQuote.q
            val quotes = Quotes()
            try {
                // Bytes 0 to 11 hold the symbol name. The trim strips spaces, zero padding and
                // other control characters from both ends. If this decode fails, the error is
                // printed and nameCn keeps its default.
                quotes.nameCn = (String(Base64.decode(q, Base64.DEFAULT), 0, 12, Charsets.UTF_8).trim { it <= ' ' })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            quotes.bid = (BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12).toString().toDouble())
            quotes.ask = (BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16).toString().toDouble())
            val dataSource = quotesRvAdapter.dataSource
            // A linear scan over the rows. The break below stops at the first row whose nameEn
            // equals the decoded name, so only that row of any duplicates is updated.
            for (i in dataSource.indices) {

                if ((quotesRvAdapter.dataSource[i].nameEn == quotes.nameCn)) {
                    // type_A colours the buy price: 2 when the stored ask is above the new ask, 1
                    // when below, unchanged when equal.
                    if (quotesRvAdapter.dataSource[i].ask > quotes.ask) {
                        quotesRvAdapter.dataSource[i].type_A = 2
                    } else if (quotesRvAdapter.dataSource[i].ask == quotes.ask) {
                        quotesRvAdapter.dataSource[i].type_A
                    } else {
                        quotesRvAdapter.dataSource[i].type_A = 1
                    }
                    // type_B follows the same rule for bid as type_A does for ask.
                    if (quotesRvAdapter.dataSource[i].bid > quotes.bid) {
                        quotesRvAdapter.dataSource[i].type_B = 2

                    } else if (quotesRvAdapter.dataSource[i].bid == quotes.bid) {
                        quotesRvAdapter.dataSource[i].type_B
                    } else {
                        quotesRvAdapter.dataSource[i].type_B = 1
                    }

                    // The colour flags must be set before this step, because they compare against
                    // the row's previous prices.
                    quotesRvAdapter.dataSource[i].ask = (quotes.ask)
                    quotesRvAdapter.dataSource[i].bid = (quotes.bid)
                    quotesRvAdapter.dataSource[i].grawth = BigdecimalUtils.growthRate(
                        quotes.bid,
                        quotesRvAdapter.dataSource[i].close,
                        quotesRvAdapter.dataSource[i].digits
                    )
                    // The row's digits round the spread; quotes is a fresh object without them.
                    quotesRvAdapter.dataSource[i].spread = BigdecimalUtils.spread(
                        quotes.bid,
                        quotes.ask,
                        quotesRvAdapter.dataSource[i].digits
                    ).toDouble()
                    // Only a row on screen has a holder here. An off-screen row keeps the new
                    // values in dataSource and shows them when it is next bound.
                    val holder =
                        quote_recycler.findViewHolderForAdapterPosition(i)
                    if ((holder != null) && (holder is QuotesRvAdapter.ViewHolder)) {
                        // The spread text is the row's computed spread.
                        holder.tvSpread.setText(quotesRvAdapter.dataSource[i].spread.toString())
                        // In mode 0 the buy cell shows the new ask coloured by type_A, and the
                        // sell cell shows the new bid coloured by type_B.
                        if (quotesRvAdapter.type == 0) {
                            holder.textBuy.setTextAndBg(
                                quotes.ask.toString(),
                                quotesRvAdapter.dataSource[i].type_A
                            )
                            holder.textSell.setTextAndBg(
                                quotes.bid.toString(),
                                quotesRvAdapter.dataSource[i].type_B
                            )
                        } else {
                            // In the other mode, the buy cell shows the growth percentage and the
                            // new bid goes to the new-price text.
                            holder.textBuy.setTextAndBg(
                                quotesRvAdapter.dataSource[i].grawth.toString() + "%",
                                quotesRvAdapter.dataSource[i].type_B
                            )
                            holder.textNewPrice.setText(quotes.bid.toString())
                        }
                    }
                    break
                }
            }
        }
    }
}
