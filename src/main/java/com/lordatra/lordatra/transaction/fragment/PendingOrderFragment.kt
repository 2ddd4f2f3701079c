/*
 * Shows a list of orders in a RecyclerView and keeps their prices current from two event-bus
 * channels. Messages on "t1" carry order lists as JSON. The first one that arrives while the list
 * is empty fills it through setData, and later ones go through insert. Both paths drop commands 0,
 * 1, 6 and 7, fold the other commands into 0 or 1, scale volume by 1/100 and derive type from
 * close versus open price. Messages on "tradesocket" carry Base64 quote records, which updata
 * applies to matching rows only while the list is not scrolling.
 */
package com.lordatra.lordatra.transaction.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Base64

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.commen.model.T1
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.transaction.adapter.PositionAdapter
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.GsonUtils

import kotlinx.android.synthetic.main.fragment_transaction_position.*

import org.json.JSONObject

class PendingOrderFragment : BaseFragment() {

    /**
     * Holds the rows shown on screen, and every handler below reads and changes its dataSource in
     * place.
     */
    private lateinit var positionAdapter: PositionAdapter
    /**
     * This is true only while the list is idle, so price updates that arrive during a drag or
     * fling are dropped, not queued.
     */
    private var isRefresh = true
    private lateinit var t1Observer: Observer<String>
    override fun getLayout(): Int = R.layout.fragment_transaction_position
    override fun initPage(savedInstanceState: Bundle?) {
        // The adapter must exist before the observers are registered, because both bus handlers
        // use positionAdapter.
        initAdapter()
        initBus()
    }

    private fun initAdapter() {
        positionAdapter = PositionAdapter(context)
        recycler.verticalLayoutManager(context)
        recycler.adapter = positionAdapter
        positionAdapter.setRecItemClick(object : RecyclerItemCallback<T1.DBean, PositionAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: T1.DBean?, tag: Int, holder: PositionAdapter.ViewHolder?) {
                super.onItemClick(position, model, tag, holder)
                // Tapping a row flips its isSelect flag and rebinds only that position.
                positionAdapter.dataSource[position].isSelect = !positionAdapter.dataSource[position].isSelect
                positionAdapter.notifyItemChanged(position)
            }
        })
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                isRefresh = newState == RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    private fun initBus() {
        // observeForever is not tied to the fragment lifecycle; onDestroyView removes this observer.
        t1Observer = object : android.arch.lifecycle.Observer<String> {
            override fun onChanged(t: String?) {
                // While the list is empty, a message is treated as a full snapshot, and once rows
                // exist, messages are merged as increments.
                if (positionAdapter.dataSource.isEmpty() || positionAdapter.dataSource.size < 1) {
                    setData(t!!)
                } else {
                    insert(t!!)
                }
            }
        }
        LiveEventBus.get().with("t1", String::class.java).observeForever(t1Observer)
        LiveEventBus.get().with("tradesocket", String::class.java).observe(this, Observer<String> {
            if (isRefresh) {
                updata(it!!)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LiveEventBus.get().with("t1", String::class.java).removeObserver(t1Observer)
    }

    private fun setData(json: String) {
        val t = GsonUtils.parseJson(json, T1::class.java)
        val list = ArrayList<T1.DBean>()
        for (i in t.dec.indices) {
            // Commands 2 and 4 become 0, commands 3 and 5 become 1, and other values pass through
            // unchanged. For example, a row with command 3 and volume 150 becomes command 1 with
            // volume 1.5.
            if (t.dec[i].command == 0 || t.dec[i].command == 1 || t.dec[i].command == 6 || t.dec[i].command == 7) {
                continue
            } else {
                if (t.dec[i].command == 2) {
                    t.dec[i].command = 0
                } else if (t.dec[i].command == 4) {
                    t.dec[i].command = 0
                } else if (t.dec[i].command == 3) {
                    t.dec[i].command = 1
                } else if (t.dec[i].command == 5) {
                    t.dec[i].command = 1
                }
                t.dec[i].volume = t.dec[i].volume / 100.0
                // type is true when close is above open, so open 1.10 and close 1.12 gives true.
                t.dec[i].type = t.dec[i].closeprice > t.dec[i].openprice
                list.add(t.dec[i])
            }
        }
        positionAdapter.setData(list)
    }

    private fun insert(json: String) {
        val t = GsonUtils.parseJson(json, T1::class.java)
        // Only the first entry of an incremental message is checked; commands 0, 1, 6 and 7 are ignored.
        if (t.dec[0].command == 0 || t.dec[0].command == 1 || t.dec[0].command == 6 || t.dec[0].command == 7) {
        } else {
            var isExist = false
            for (i in positionAdapter.dataSource.indices) {
                // Orders are matched by orderid, and a message for a known order adds nothing to
                // the list.
                if (t.dec[0].orderid == positionAdapter.dataSource[i].orderid) {
                    isExist = true
                    t.dec[0].volume = t.dec[0].volume / 100.0
                    break
                }
            }
            if (!isExist) {
                // New orders are mapped like the snapshot in setData.
                for (row in t.dec) {
                    if (row.command == 2 || row.command == 4) {
                        row.command = 0
                    } else if (row.command == 3 || row.command == 5) {
                        row.command = 1
                    }
                    row.volume = row.volume / 100.0
                    row.type = row.closeprice > row.openprice
                }
                // Every entry of the message is appended, not only the first one checked above.
                positionAdapter.addData(t.dec)
            }
        }
    }

    private fun updata(json: String) {
        val message = JSONObject(json)
        // Field t picks the message kind; only 0 is handled and all other kinds are ignored.
        when (message.getInt("t")) {
            0 -> {//行情数据
                // With no rows there is nothing to price, so the quote is not parsed.
                if (positionAdapter.dataSource.size < 1 || positionAdapter.dataSource.isEmpty()) return
                val t = GsonUtils.parseJson(json, T0::class.java)
                for (i in t.d.indices) {
                    val q = t.d[i].q
                    /** 产品基本信息 */
                    val quotes = Quotes()
                    /** 设置产品的名称 */
                    try {
                        val bytes = Base64.decode(q, Base64.DEFAULT)
                        // The first 12 bytes hold the name, and trimming strips spaces and control
                        // padding. A record shorter than 12 bytes leaves nameEn unset.
                        val s = String(bytes, 0, 12)
                        quotes.nameEn = s.trim { it <= ' ' }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    /** 设置产品的买价 */
                    quotes.bid = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12).toString().toDouble()
                    /** 设置产品的卖价 */
                    quotes.ask = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16).toString().toDouble()
                    for (j in 0 until positionAdapter.dataSource.size) {
                        // Every row with a matching symbol is updated, so several orders on one
                        // symbol all move together.
                        if (positionAdapter.dataSource[j].symbol == quotes.nameEn) {
                            // Rows with command 0 are priced at the bid, and all others at the
                            // ask.
                            if (positionAdapter.dataSource[j].command == 0) {//BUY 买入
                                positionAdapter.dataSource[j].type = positionAdapter.dataSource[j].openprice > quotes.bid
                                positionAdapter.dataSource[j].closeprice = quotes.bid
                            } else {//SELL 卖出
                                positionAdapter.dataSource[j].type = positionAdapter.dataSource[j].openprice > quotes.ask
                                positionAdapter.dataSource[j].closeprice = quotes.ask
                            }
                            positionAdapter.dataSource[j].type = positionAdapter.dataSource[j].closeprice > positionAdapter.dataSource[j].openprice
                            // Only rows currently attached have a holder, so for other rows only
                            // the model changes here.
                            val holder = recycler.findViewHolderForAdapterPosition(j)
                            if (holder != null) {
                                if (holder is PositionAdapter.ViewHolder) {
                                    holder.tvNowPrice.setTxt(positionAdapter.dataSource[j].closeprice.toString(), positionAdapter.dataSource[j].type)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
