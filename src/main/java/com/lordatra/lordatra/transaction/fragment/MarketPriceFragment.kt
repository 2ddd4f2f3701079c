/*
 * Builds a market-order ticket. The host activity's intent supplies the symbol, side, decimal
 * digits and opening bid and ask, and the user sets a lot amount plus take-profit and stop-loss
 * values with 0.1 steppers. Live quotes arrive as JSON strings on the LiveEventBus "socket"
 * channel, and they overwrite the shown bid and ask only when the decoded frame names this symbol.
 * The open button reads those shown prices and the three fields, packs them into a T3 request and
 * sends its Gson JSON through MyTradeWebSocketManager. These paths share symbol, command and
 * decimalDigits, so initIntent must run before initView.
 */
package com.lordatra.lordatra.transaction.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ruffian.library.widget.helper.RTextViewHelper
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.commen.model.T3
import com.lordatra.lordatra.http.MyTradeWebSocketManager
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.DecimalDigitsInputFilter
import com.lordatra.lordatra.utils.GsonUtils

import java.math.BigDecimal

import kotlin.text.Charsets

import kotlinx.android.synthetic.main.fragment_market_price.*

import org.json.JSONObject

/**
 * Symbol Fragment 市价成交
 */
class MarketPriceFragment : BaseFragment(), View.OnClickListener {

    /**
     * Filled from the "symBol" extra, compared with the trimmed 12-byte name in each quote frame,
     * and sent with the order.
     */
    private var symbol: String = ""
    /**
     * Sets the digits allowed after the decimal point in the three amount fields. The 5 here is
     * replaced in initIntent, which falls back to 3 when the extra is absent.
     */
    private var decimalDigits: Int = 5
    //交易方向 0 买入 1 卖出
    private var command: Int = 0

    /**
     * These style helpers for the rounded text views are assigned in initView. The side switch and
     * selection methods write colours through them, so they rely on initView having run first.
     */
    private lateinit var helpSell: RTextViewHelper
    private lateinit var helpBuy: RTextViewHelper
    private lateinit var helpAmount1: RTextViewHelper
    private lateinit var helpAmount2: RTextViewHelper
    private lateinit var helpAmount3: RTextViewHelper
    private lateinit var helpAmount4: RTextViewHelper
    private lateinit var helpAmount5: RTextViewHelper
    private lateinit var helpPrice: RTextViewHelper
    private lateinit var helpPoint: RTextViewHelper

    override fun getLayout(): Int {
        return R.layout.fragment_market_price
    }

    /**
     * Order matters here. initIntent sets decimalDigits and command before initView builds the
     * input filters and side colours from them. initBus goes last, so the price views already hold
     * their intent values when quotes start arriving.
     */
    override fun initPage(savedInstanceState: Bundle?) {

        initIntent()
        initEdit()
        initView()
        initBus()
    }

    //初始化View;
    private fun initView() {
        tv_buy.setOnClickListener(this)
        tv_sell.setOnClickListener(this)
        tv_amount1.setOnClickListener(this)
        tv_amount2.setOnClickListener(this)
        tv_amount3.setOnClickListener(this)
        tv_amount4.setOnClickListener(this)
        tv_amount5.setOnClickListener(this)
        img_add.setOnClickListener(this)
        img_sub.setOnClickListener(this)
        img_add_take.setOnClickListener(this)
        img_sub_take.setOnClickListener(this)
        img_add_stop.setOnClickListener(this)
        img_sub_stop.setOnClickListener(this)
        tv_price.setOnClickListener(this)
        tv_point.setOnClickListener(this)
        img_show_hidde.setOnClickListener(this)
        tv_open.setOnClickListener(this)
        //限制小数位数
        edit_amount.filters =
            arrayOf<InputFilter>(DecimalDigitsInputFilter(decimalDigits))
        edit_amount_take.filters =
            arrayOf<InputFilter>(DecimalDigitsInputFilter(decimalDigits))
        edit_amount_stop.filters =
            arrayOf<InputFilter>(DecimalDigitsInputFilter(decimalDigits))
        // All three fields start at 0.1, so the steppers and the order path have a number to work
        // from before the user types anything.
        edit_amount.setText("0.1")
        edit_amount_take.setText("0.1")
        edit_amount_stop.setText("0.1")

        helpSell = tv_sell.getHelper()
        helpBuy = tv_buy.getHelper()
        helpAmount1 = tv_amount1.getHelper()
        helpAmount2 = tv_amount2.getHelper()
        helpAmount3 = tv_amount3.getHelper()
        helpAmount4 = tv_amount4.getHelper()
        helpAmount5 = tv_amount5.getHelper()
        helpPrice = tv_price.getHelper()
        helpPoint = tv_point.getHelper()

        // Paints the side chosen by the intent extra. Any command other than 0 is shown as sell.
        if (command == 0) {
            helpBuy.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.colorec4d3d)
            helpSell.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.colordddddd)
        } else {
            helpSell.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.color09ab51)
            helpBuy.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.colordddddd)
        }
    }

    //初始化传参
    private fun initIntent() {
        // Without a host activity there is no intent to read, so setup stops here with a
        // NullPointerException.
        val intent = activity?.intent ?: throw  NullPointerException()
        symbol = intent.getStringExtra("symBol")
        command = intent.getIntExtra("command", 0)
        decimalDigits = intent.getIntExtra("digits", 3)
        // The initial bid and ask strings go straight into the side buttons. upDataPrice later
        // replaces them, and sendMessageOrder parses whatever text is shown at that moment.
        tv_sell.text = intent.getStringExtra("bid")
        tv_buy.text = intent.getStringExtra("ask")
    }

    //初始化消息
    private fun initBus() {
        // Registers this fragment as the lifecycle owner, so delivery follows the fragment's
        // lifecycle. Each message is a raw JSON string handed to upDataPrice.
        LiveEventBus.get().with("socket", String::class.java)
            .observe(this, Observer { response: String? -> upDataPrice(response!!) })
    }

    //更新价格
    private fun upDataPrice(json: String) {
        // Only messages whose "t" field is 0 are treated as quotes. getInt throws JSONException
        // when "t" is missing or not a number.
        val jsonO = JSONObject(json)
        if (jsonO.getInt("t") != 0) {
            return
        }
        val quote = GsonUtils.parseJson(json, T0::class.java)
        // Only the first element of d is read. Its q string is Base64, with a name in bytes 0-11
        // and floats read at offsets 12 and 16.
        val strValue = quote.d[0].q
        val quotes = Quotes()
        try {
            val frameInformation = Base64.decode(strValue, Base64.DEFAULT)
            // Reads exactly 12 bytes as UTF-8. The trim drops every char at or below a space, so
            // padding such as zero bytes or spaces is removed before the symbol comparison.
            val code = String(frameInformation, 0, 12, Charsets.UTF_8)
            quotes.nameEn = code.trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The float is widened through its string form. A float 1.1 becomes the double 1.1 instead
        // of 1.100000023841858, so the text shown and later parsed for the order stays short.
        quotes.bid =
            BitConverter.ToFloat(Base64.decode(strValue, Base64.DEFAULT), 12).toString().toDouble()
        quotes.ask =
            BitConverter.ToFloat(Base64.decode(strValue, Base64.DEFAULT), 16).toString().toDouble()
        // Frames for other symbols are dropped only after decoding, so every quote on the channel
        // is fully parsed.
        if (quotes.nameEn != symbol) return
        tv_buy.text = quotes.ask.toString()
        tv_sell.text = quotes.bid.toString()
    }

    //监听输入框变化
    private fun initEdit() {
        edit_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    //选择成交数量 position 0-4
    private fun selectTvAmount(selectPosition: Int) {
        // Exactly one of the five chips gets the highlight colour when selectPosition is 0-4, and
        // any other value greys all five. Only colours change; edit_amount keeps its text.
        helpAmount1.borderColorNormal =
            if (selectPosition == 0) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount1.textColorNormal =
            if (selectPosition == 0) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount2.borderColorNormal =
            if (selectPosition == 1) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount2.textColorNormal =
            if (selectPosition == 1) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount3.borderColorNormal =
            if (selectPosition == 2) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount3.textColorNormal =
            if (selectPosition == 2) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount4.borderColorNormal =
            if (selectPosition == 3) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount4.textColorNormal =
            if (selectPosition == 3) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount5.borderColorNormal =
            if (selectPosition == 4) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpAmount5.textColorNormal =
            if (selectPosition == 4) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
    }

    //选择限价/点差 position: 1 限价 2 ; 点差
    private fun selectTvPricePoint(selectPosition: Int) {
        // Position 1 highlights tv_price and 2 highlights tv_point, while any other value greys
        // both.
        helpPrice.borderColorNormal = if (selectPosition == 1) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpPrice.textColorNormal = if (selectPosition == 1) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpPoint.textColorNormal = if (selectPosition == 2) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
        helpPoint.borderColorNormal = if (selectPosition == 2) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(context!!, R.color.color888888)
    }

    //加仓
    private fun addClick() {
        // BigDecimal built from the string "0.1" is exact, so repeated steps stay tidy. For
        // example, 0.1 + 0.1 gives "0.2" rather than a binary-float tail. An empty field is left
        // as is; non-numeric text makes the constructor throw NumberFormatException.
        if (edit_amount.text.toString().isEmpty()) return
        val newValue = BigDecimal(edit_amount.text.toString()).add(BigDecimal((0.1).toString()))
        edit_amount.setText(newValue.toPlainString())
    }

    //减仓
    private fun subClick() {
        if (edit_amount.text.toString().isEmpty()) return
        val newValue =
            BigDecimal(edit_amount.text.toString()).subtract(BigDecimal("0.1")).max(BigDecimal.ZERO)
        // The value stops at zero. For example, 0.1 - 0.1 gives "0.0" and another tap gives "0".
        edit_amount.setText(newValue.toPlainString())
    }

    //止盈加仓
    private fun addTakeClick() {
        // Uses the same exact 0.1 step as addClick, applied to the take-profit field. The
        // stop-loss pair below follows the same pattern.
        if (edit_amount_take.text.toString().isEmpty()) return
        val newValue =
            BigDecimal(edit_amount_take.text.toString()).add(BigDecimal((0.1).toString()))
        edit_amount_take.setText(newValue.toPlainString())
    }

    //止盈减仓
    private fun subTakeClick() {
        // Unlike subClick, there is no floor at zero here. For example, 0.0 minus 0.1 gives
        // "-0.1".
        if (edit_amount_take.text.toString().isEmpty()) return
        val newValue =
            BigDecimal(edit_amount_take.text.toString()).subtract(BigDecimal((0.1).toString()))
        edit_amount_take.setText(newValue.toPlainString())
    }

    //止损加仓
    private fun addStopClick() {
        if (edit_amount_stop.text.toString().isEmpty()) return
        val newValue =
            BigDecimal(edit_amount_stop.text.toString()).add(BigDecimal((0.1).toString()))
        edit_amount_stop.setText(newValue.toPlainString())
    }

    //止损减仓
    private fun subStopClick() {
        // Steps the same way as subTakeClick, with no lower bound.
        if (edit_amount_stop.text.toString().isEmpty()) return
        val newValue =
            BigDecimal(edit_amount_stop.text.toString()).subtract(BigDecimal((0.1).toString()))
        edit_amount_stop.setText(newValue.toPlainString())
    }

    //点击 显示或者隐藏
    private fun showOrhide() {
        // The take-profit field's visibility is the toggle state. Visible means all ten take and
        // stop views are hidden; otherwise they are shown. Hidden fields keep their text, and
        // sendMessageOrder still reads them.
        if (edit_amount_take.visibility == View.VISIBLE) {
            tv_stop.visibility = View.GONE
            tv_stop_txt.visibility = View.GONE
            tv_take.visibility = View.GONE
            tv_take_txt.visibility = View.GONE
            img_add_stop.visibility = View.GONE
            img_add_take.visibility = View.GONE
            img_sub_stop.visibility = View.GONE
            img_sub_take.visibility = View.GONE
            edit_amount_take.visibility = View.GONE
            edit_amount_stop.visibility = View.GONE
            img_show_hidde.setBackgroundResource(R.mipmap.ic_hidde)
        } else {
            tv_stop.visibility = View.VISIBLE
            tv_stop_txt.visibility = View.VISIBLE
            tv_take.visibility = View.VISIBLE
            tv_take_txt.visibility = View.VISIBLE
            img_add_stop.visibility = View.VISIBLE
            img_add_take.visibility = View.VISIBLE
            img_sub_stop.visibility = View.VISIBLE
            img_sub_take.visibility = View.VISIBLE
            edit_amount_take.visibility = View.VISIBLE
            edit_amount_stop.visibility = View.VISIBLE
            img_show_hidde.setBackgroundResource(R.mipmap.ic_show)
        }
    }

    //发起下单
    private fun sendMessageOrder() {
        if (edit_amount.text.toString().isEmpty() || edit_amount_stop.text.toString().isEmpty() || edit_amount_take.text.toString().isEmpty()) return
        //（手）
        val volume = Math.round(edit_amount.text.toString().toDouble() * 100).toInt()

        //价格: 买入取卖价(ask)，卖出取买价(bid)
        val price = (if (command == 0) tv_buy else tv_sell).text.toString().toDouble()

        //止损
        val stopLoss = edit_amount_stop.text.toString().toDouble()

        //止盈
        val takeProfit = edit_amount_take.text.toString().toDouble()

        //bean
        val request = T3()
        val tradeBean = T3.DBean()

        // The value finally sent in c is the one assigned from command further down.
        tradeBean.c = 0

        tradeBean.t = 75

        //0 购买 1 出售
        tradeBean.c = command

        tradeBean.d = 20

        //价格
        tradeBean.p = price

        //手
        tradeBean.v = volume

        //止损
        tradeBean.l = stopLoss

        //止盈
        tradeBean.k = takeProfit

        //合约号
        tradeBean.s = symbol

        //固定
        request.t = 3
        // The trade fields nest as d inside the request, and Gson serializes the whole object by
        // its field names.
        request.d = tradeBean

        val json = Gson().toJson(request)

        // The full order JSON is logged at error level before it is sent.
        Log.e("下单json：  ", json)
        // Sends through the shared socket manager instance. Nothing here waits for or handles a
        // reply.
        MyTradeWebSocketManager.getInstance().sendMessage(json)
    }

    /**
     * Dispatches by view id. tv_buy and tv_sell change command and swap the side colours, the
     * other ids delegate to the helpers above, and unlisted ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            //选择买入
            R.id.tv_buy -> {
                // sendMessageOrder reads this command both as the order side and to pick which
                // shown price it sends.
                command = 0
                helpBuy.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.colorec4d3d)
                helpSell.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.colordddddd)
            }
            //选择卖出
            R.id.tv_sell -> {
                command = 1
                helpSell.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.color09ab51)
                helpBuy.backgroundColorNormal = ContextCompat.getColor(context!!, R.color.colordddddd)
            }
            //选择 成交数量
            R.id.tv_amount1 -> selectTvAmount(0)
            R.id.tv_amount2 -> selectTvAmount(1)
            R.id.tv_amount3 -> selectTvAmount(2)
            R.id.tv_amount4 -> selectTvAmount(3)
            R.id.tv_amount5 -> selectTvAmount(4)
            //选择限价/ 点差
            R.id.tv_price -> selectTvPricePoint(1)
            R.id.tv_point -> selectTvPricePoint(2)
            //点击加仓减仓
            R.id.img_add -> addClick()
            R.id.img_sub -> subClick()
            //止盈
            R.id.img_add_take -> addTakeClick()
            R.id.img_sub_take -> subTakeClick()
            //止损
            R.id.img_sub_stop -> subStopClick()
            R.id.img_add_stop -> addStopClick()
            //显示/隐藏
            R.id.img_show_hidde -> showOrhide()
            //下单
            R.id.tv_open -> sendMessageOrder()
        }
    }
}
