/*
 * Shows a price chart screen for one symbol, switching between an intraday minute view and a
 * candlestick chart whose period is picked from tabs or a popup menu. Each period change flips the
 * shared KlineUtils.isMN flag, copies the period length to KLineHelper and sends a JSON request
 * over the shared web socket. The answer comes back through the callback registered in
 * getKlineData. A full load fills the summary labels and the visible chart, and only after one has
 * succeeded do live updates redraw the chart and recolour the bid and ask labels. Indicator picks
 * from the style dialog are kept in mainStyle and childStyle and applied again to every new
 * series.
 */
package com.lordatra.lordatra.kline.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.PopupMenu

import com.jallarex.DataHelper
import com.jallarex.entity.CandleEntity
import com.ruffian.library.widget.helper.RTextViewHelper
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.dialog.KlineStyleDialog
import com.lordatra.lordatra.http.MyWebSocketManager
import com.lordatra.lordatra.kline.model.KlineQuery
import com.lordatra.lordatra.kline.model.MinuteQuery
import com.lordatra.lordatra.kline.model.KlineRequest
import com.lordatra.lordatra.kline.model.MinRequest
import com.lordatra.lordatra.kline.utils.KLineHelper
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.transaction.activity.QuotesMarketPendActivity
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.utils.DateUtils
import com.lordatra.lordatra.utils.GsonUtils
import com.lordatra.lordatra.utils.KlineUtils
import com.lordatra.lordatra.utils.TradeUtil

import kotlinx.android.synthetic.main.activity_kline.*

import java.text.ParseException

class KlineActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initPage before the data callback is registered, and used by every indicator
     * calculation.
     */
    private lateinit var dataHelper: DataHelper
    private var isShowMin = false
    /**
     * Becomes true after the first full load and gates onUpdata; period changes reset only
     * KLineHelper.isSuccess, never this flag.
     */
    private var isSuccess = false
    /**
     * Period in minutes of the last request: 1 for the minute view, up to 43200 for the monthly
     * menu item.
     */
    private var min = 1
    /**
     * Length of one period in milliseconds, copied to KLineHelper.addTime on every switch; for
     * five minutes it is 5 * 60 * 1000 = 300000.
     */
    private var addTime: Long = 60 * 1000
    private var symBol: String = ""
    private var digits: Int = 3
    private var quoteSessions: String = ""
    private var tradeSessions: String = ""
    /**
     * The last series drawn; the style dialog computes indicators from it, so both data callbacks
     * must refresh it.
     */
    private var candles: List<CandleEntity> = ArrayList()
    /**
     * Bound in initView to the sell and buy labels' helpers, so setBid and setAsk can recolour
     * their backgrounds.
     */
    private lateinit var helpSell: RTextViewHelper
    private lateinit var helpBuy: RTextViewHelper
    /** The style dialog's picks: main 1 (MA) or 3 (BBI), sub 0 (MACD) or 2/5 (ATR). */
    private var mainStyle = 1
    private var childStyle = 0


    /**
     * Every period branch marks its tab, stores the period length, resets KLineHelper.isSuccess,
     * picks the chart view and sends the request. The view is picked before the answer arrives, so
     * isMN already names the chart the callback must fill.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tab_minute -> {
                initSelect(1)
                addTime = 60 * 1000
                showMinView()
                KLineHelper.isSuccess = false
                KLineHelper.addTime = addTime
                sendMessage()
                min = 1
            }
            R.id.tab_one -> {
                initSelect(2)
                addTime = 60 * 1000
                KLineHelper.isSuccess = false
                KLineHelper.addTime = addTime
                showKline()
                sendMessageK(1)
            }
            R.id.tab_five -> {
                initSelect(3)
                addTime = 5 * 60 * 1000
                showKline()
                KLineHelper.isSuccess = false
                KLineHelper.addTime = addTime
                sendMessageK(5)
            }
            R.id.tab_thireth -> {
                initSelect(4)
                addTime = 30 * 60 * 1000
                KLineHelper.isSuccess = false
                KLineHelper.addTime = addTime
                showKline()
                sendMessageK(30)
            }
            R.id.tab_one_hour -> {
                initSelect(5)
                addTime = 60 * 60 * 1000
                KLineHelper.isSuccess = false
                KLineHelper.addTime = addTime
                showKline()
                sendMessageK(60)
            }
            R.id.tv_day -> {
                initSelect(6)
                addTime = 60 * 60 * 24 * 1000
                KLineHelper.isSuccess = false
                KLineHelper.addTime = addTime
                showKline()
                // A day is 60 * 24 = 1440 minutes, matching the addTime of 86400000 milliseconds.
                sendMessageK(60 * 24)
            }
            R.id.img_contract -> {
                showMeun()
            }
            R.id.tv_style -> {
                showDialog()

            }
            // Opens the order screen, passing the displayed sell and buy prices as bid and ask.
            R.id.tv_buy -> {
                val intent = Intent()
                intent.putExtra("symBol", symBol)
                intent.putExtra("bid", tv_sell.text.toString())
                intent.putExtra("ask", tv_buy.text.toString())
                intent.putExtra("command", 0)
                intent.putExtra("digits", digits)
                doIntentParems(intent, QuotesMarketPendActivity())
            }
        }
    }

    private fun showMeun() {
        // The popup is anchored to the day tab, whose label then shows the chosen longer period.
        val menu = PopupMenu(this, tv_day)//第二个参数是绑定的那个view
        //获取菜单填充器
        val inflater = menuInflater
        //填充菜单
        inflater.inflate(R.menu.menu_k, menu.menu)
        //绑定菜单项的点击事件
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Each handled item returns true; any other id returns false and the click is left
                // unhandled.
                R.id.four_hours -> {
                    showLoad()
                    addTime = 60 * 60 * 4 * 1000
                    showKline()
                    KLineHelper.isSuccess = false
                    KLineHelper.addTime = addTime
                    sendMessageK(60 * 4)
                    // initSelect(6) resets the day tab to its default label, so the setSelectState
                    // call after it must come last to show the chosen period.
                    initSelect(6)
                    tv_day.setSelectState(true, resources.getString(R.string.h_four))
                    true
                }
                R.id.week -> {
                    showLoad()
                    addTime = 60 * 60 * 24 * 7 * 1000
                    showKline()
                    KLineHelper.isSuccess = false
                    KLineHelper.addTime = addTime
                    sendMessageK(60 * 24 * 7)
                    initSelect(6)
                    tv_day.setSelectState(true, resources.getString(R.string.week_k))
                    true
                }
                R.id.months -> {
                    showLoad()
                    // The product is computed in Long because 30 * 86400000 = 2592000000 exceeds
                    // Int.MAX_VALUE (2147483647); the week value, 604800000, still fits in Int.
                    addTime = (30).toLong() * 60 * 60 * 24 * 1000
                    showKline()
                    KLineHelper.isSuccess = false
                    KLineHelper.addTime = addTime
                    sendMessageK(60 * 24 * 30)
                    initSelect(6)
                    tv_day.setSelectState(true, resources.getString(R.string.months_k))
                    true
                }
                else -> false
            }
        }
        menu.show()
    }


    /**
     * Extras are read first because initView needs digits and both session strings. dataHelper is
     * created and KLineHelper.isSuccess reset before the first minute request goes out.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        tv_buy.setOnClickListener(this)
        symBol = intent.getStringExtra("symbol")
        quoteSessions = intent.getStringExtra("quoteSessions")
        tradeSessions = intent.getStringExtra("tradeSessions")
        digits = intent.getIntExtra("digits", 3)
        setImaBack()
        setTitil(symBol)
        initView()
        showMinView()
        initSelect(1)
        dataHelper = DataHelper.create(this) //上下文
        KLineHelper.isSuccess = false
        sendMessage()
        getKlineData()


    }

    /**
     * Wires the click listeners, fetches the label helpers and sets precision, colours and night
     * mode on both charts.
     */
    private fun initView() {
        tab_minute.setOnClickListener(this)
        tab_one.setOnClickListener(this)
        tab_five.setOnClickListener(this)
        tab_thireth.setOnClickListener(this)
        tab_one_hour.setOnClickListener(this)
        tv_day.setOnClickListener(this)
        img_contract.setOnClickListener(this)
        tv_style.setOnClickListener(this)
        img_action_down.setOnClickListener(this)
        helpSell = tv_sell.helper
        helpBuy = tv_buy.helper
        minuteView.setDecimal(digits)
        minuteView.setColor(ContextCompat.getColor(this, R.color.colorec4d3d),
            ContextCompat.getColor(this, R.color.color09ab51))
        // Both session strings are parsed into lists from which TradeUtil derives the minute
        // view's start and end time; serialising them again only feeds the log line.
        val quoteList = GsonUtils.jsonToSymbolSessionsEntityList(quoteSessions)
        val tradeList = GsonUtils.jsonToSymbolSessionsEntityList(tradeSessions)
        val quoteJson = com.google.gson.Gson().toJson(quoteList)
        val tradeJson = com.google.gson.Gson().toJson(tradeList)


        Log.e("转换过来的sbean   ",
            "${TradeUtil.getMinuteStart(symBol, quoteList, tradeList)}MinuteEnd${TradeUtil.getMinuteEnd(symBol, quoteList,
                tradeList)}  " +
                    "que: $quoteJson  trade :$tradeJson")
        minuteView.setTime(
            TradeUtil.getMinuteStart(symBol, quoteList, tradeList),
            TradeUtil.getMinuteEnd(symBol, quoteList, tradeList)
        )
        minuteView.setNightMode(false)
        kchart.setCandleColor(ContextCompat.getColor(this, R.color.colorec4d3d),
            ContextCompat.getColor(this, R.color.color09ab51))
        kchart.setDecimal(digits)
        kchart.setNightMode(false)
        // Both shared utilities are given the symbol before any request is sent.
        KlineUtils.symbol = symBol
        KLineHelper.symbol = symBol

    }


    private fun getKlineData() {
        // Registers the callbacks through which KLineHelper delivers a full series, each live
        // update and a failure.
        KLineHelper.setDataCallBack(this, object : KLineHelper.getKlinDataCallBack {
            override fun begin() {
                showLoad()
                Log.e("setDataCallBack", "begin")
            }

            @Throws(ParseException::class)
            override fun onSuccessful(list: List<CandleEntity>) {
                candles = list
                // The target view is chosen by KlineUtils.isMN, as set by showKline or showMinView
                // on the last period switch.
                if (KlineUtils.isMN) {
                    minuteView.setData(candles)
                } else {
                    kchart.setDecimal(digits)
                    setStyleCharts(list)
                    kchart.setData(candles)
                    kchart.moveToRight()
                }
                if (!list.isEmpty()) {
                    tv_today.text = "${candles[candles.size - 1].Open}"
                    tv_yestaday.text = "${candles[candles.size - 1].close}"
                    tv_high.text = "${candles[candles.size - 1].High}"
                    tv_low.text = "${candles[candles.size - 1].Low}"
                    tv_time.text =
                            DateUtils.parseDateMMdd(candles[candles.size - 1].time)
                    // With a single candle, previous is that same candle (index max(1 - 2, 0) =
                    // 0), so the change is 0 and isUp is false; isUp needs a strictly higher
                    // close.
                    val previous = candles[maxOf(candles.size - 2, 0)]
                    var isUp = java.lang.Float.compare(candles[candles.size - 1].close,
                        previous.close) > 0
                    bidchangeview.setBid("${candles[candles.size - 1].Close}",
                        "${BigdecimalUtils.spreadDouble(candles[candles.size - 1].Close.toDouble(), previous.Close.toDouble(),
                            digits).toDouble()}",
                        "${BigdecimalUtils.growthRate(candles[candles.size - 1].Close.toDouble(), previous.Close.toDouble(),
                            digits)}%",
                        if (isUp) 1 else 0)
                }
                // Set even when the list was empty, which opens onUpdata to later ticks.
                isSuccess = true
                hiddeLoad()
            }

            override fun onUpdata(
                list: List<CandleEntity>,
                typeA: Int,
                typeB: Int,
                bid: String,
                ask: String
            ) {
                // Ticks are ignored until a full load has succeeded. The last element is read
                // without a size check, so each update list must hold at least one candle.
                if (!isSuccess) return
                val previous = list[maxOf(list.size - 2, 0)]
                bidchangeview.setBid("$bid",
                    "${BigdecimalUtils
                        .spreadDouble(list[list.size - 1].Close.toDouble(), previous.Close.toDouble(),
                            digits).toDouble()}",
                    "${BigdecimalUtils
                        .growthRate(list[list.size - 1]
                            .Close.toDouble(),
                            previous.Close.toDouble(), digits)}%"
                    , typeB)
                tv_time.text =
                        DateUtils.parseDateMMdd(list[list.size - 1].time)
                // typeB colours the sell label and typeA the buy label.
                setBid(typeB, bid)
                setAsk(typeA, ask)
                if (!KlineUtils.isMN) {
                    kchart.setDecimal(digits)
                    setStyleCharts(list)
                    kchart.setData(list)
                    kchart.moveToRight()
                } else {

                    minuteView.setData(list)
                }
                // Stored last, so a later style pick works on the newest data.
                candles = list
            }

            // Only the loader is hidden; isSuccess and the charts keep their previous state.
            override fun onFaile() {
                hiddeLoad()
            }

        })
    }

    /**
     * Asks for today's one-minute data, from DateUtils.getDayBegin to getDayEnd formatted as
     * strings; the message is dropped, with no retry here, when the socket is not connected.
     */
    private fun sendMessage() {
        val dayBegin = DateUtils.getDayBegin()
        val timeStart = DateUtils.millis2String(dayBegin.toLong())
        val dayEnd = DateUtils.getDayEnd()
        val timeEnd = DateUtils.millis2String(dayEnd.toLong())
        min = 1
        val minuteQuery =
            MinuteQuery(timeEnd, min,
                "1234", symBol,
                timeStart)

        val minRequest = MinRequest(minuteQuery, 9)
        val json = com.google.gson.Gson().toJson(minRequest)
        Log.e("传过去的json  ", json)
        if (MyWebSocketManager.getInstance().isConnetion())
            MyWebSocketManager.getInstance().sendMessage(json)
    }

    /**
     * mi is the period in minutes, as the callers pass 1, 5, 30, 60, 1440, 240, 10080 or 43200.
     * Like sendMessage, it sends nothing while the socket is disconnected.
     */
    private fun sendMessageK(mi: Int) {
        min = mi
        val klineRequest = KlineRequest(KlineQuery(320, min, symBol),9)
        val json = com.google.gson.Gson().toJson(klineRequest)
        if (MyWebSocketManager.getInstance().isConnetion())
            MyWebSocketManager.getInstance().sendMessage(json)
    }

    /**
     * Positions 1 to 6 select the minute, 1-minute, 5-minute, 30-minute, 1-hour and day tabs.
     * Every tab gets its default label back, and any other position deselects all six.
     */
    private fun initSelect(position: Int) {

        tab_minute.setSelectState(position == 1, resources.getString(R.string.min))
        tab_one.setSelectState(position == 2, resources.getString(R.string.m_one))
        tab_five.setSelectState(position == 3, resources.getString(R.string.m_five))
        tab_thireth.setSelectState(position == 4, resources.getString(R.string.m_thirth))
        tab_one_hour.setSelectState(position == 5, resources.getString(R.string.h_one))
        tv_day.setSelectState(position == 6, resources.getString(R.string.day_k))

        isShowMin = position == 1


    }


    /**
     * Exactly one of the two chart views is visible, and isMN tells the data callbacks which one
     * to fill.
     */
    private fun showKline() {
        KlineUtils.isMN = false
        kchart.visibility = View.VISIBLE
        minuteView.visibility = View.GONE
    }

    private fun showMinView() {
        KlineUtils.isMN = true
        minuteView.visibility = View.VISIBLE
        kchart.visibility = View.GONE
    }


    override fun getLayout(): Int {
        return R.layout.activity_kline
    }

    /**
     * Type 1 gives the colorec4d3d background and any other value color09ab51; setAsk follows the
     * same rule for the buy label.
     */
    private fun setBid(type: Int, bid: String) {
        if (type == 1) {
            helpSell.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.colorec4d3d))
        } else {
            helpSell.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.color09ab51))
        }
        tv_sell.text = "$bid"

    }

    private fun setAsk(type: Int, ask: String) {
        if (type == 1) {
            helpBuy.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.colorec4d3d))
        } else {
            helpBuy.setBackgroundColorNormal(ContextCompat.getColor(this, R.color.color09ab51))
        }
        tv_buy.text = "$ask"

    }

    /**
     * A new dialog is built on each tap, and its position callback goes straight to unDataStyle.
     */
    private fun showDialog() {
        val klineStyleDialog = KlineStyleDialog()
        klineStyleDialog.setOnClickListener(object : OnViewClickListener {
            override fun onClick(positon: Int) {
                unDataStyle(positon)
            }

        })
        klineStyleDialog.show(supportFragmentManager, "klinedialog")
    }

    /**
     * Positions 1 and 3 replace the main chart with MA or BBI; 2 and 5 put ATR in the sub-chart;
     * any other position does nothing. The choice is kept, so later ticks and periods draw it too.
     * candles is empty until the data callbacks set it; a pick made before the first load is
     * drawn when it arrives.
     */
    private fun unDataStyle(position: Int) {
        when (position) {
            1 -> {
                mainStyle = 1
                val ma = dataHelper.calculateMA(candles)
                kchart.setMainChart(ma)
            }
            2, 5 -> {
                childStyle = position
                val atr = dataHelper.calculateATR(candles)
                kchart.setChildChart(atr)
            }
            3 -> {
                mainStyle = 3
                val bbi = dataHelper.calculateBBI(candles)
                kchart.setMainChart(bbi)
            }
            else ->{

            }
        }
    }

    /** Draws the kept picks on the given data: the main chart and the sub-chart. */
    private fun setStyleCharts(list: List<CandleEntity>) {
        // Any mainStyle other than 3 draws MA, and any childStyle other than 0 draws ATR.
        kchart.setMainChart(if (mainStyle == 3) dataHelper.calculateBBI(list) else dataHelper.calculateMA(list))
        kchart.setChildChart(if (childStyle == 0) dataHelper.calculateMACD(list) else dataHelper.calculateATR(list))
    }

    /**
     * Shown by the begin callback and the popup menu items, and hidden again on success or
     * failure.
     */
    private fun showLoad(){
        avi.show()
    }
    private fun hiddeLoad(){
        avi.hide()
    }

}
