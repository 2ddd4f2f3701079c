/*
 * Shows a limit-order form for one symbol, keeps its bid and ask tiles current from socket
 * messages, and sends the order as JSON over the trade socket. initPage reads the symbol,
 * direction and digit count from the activity intent, wires the views, builds the validity picker
 * and then subscribes to the "socket" bus. Each incoming message goes through upDataPrice, which
 * decodes a base64 quote and updates the tiles only when the quote's name equals symbol. Taps land
 * in onClick, which switches command, steps the amount fields by 0.1, toggles the take-profit and
 * stop-loss rows, or calls sendMessageOrder.
 */
package com.lordatra.lordatra.transaction.fragment

import android.arch.lifecycle.Observer
import android.text.Editable
import android.text.InputFilter
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ruffian.library.widget.REditText
import com.ruffian.library.widget.RTextView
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
import android.support.v4.content.ContextCompat
import android.os.Bundle
import android.text.TextWatcher
import java.math.BigDecimal
import org.json.JSONObject

//限价单
class PendOrderFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set once in initIntent from the "symBol" extra; it is both the filter for incoming quotes in
     * upDataPrice and the s field of the sent order.
     */
    private var symbol = ""
    /**
     * Holds 5 only until initIntent replaces it with the "digits" extra, or 3 when that extra is
     * absent; initView reads it to build the input filters.
     */
    private var decimalDigits=5

    /**
     * 0 means the buy tile is selected and 1 the sell tile, matching the colours set in initView
     * and onClick; the value is sent as the order's c field.
     */
    private var command = 0

    /**
     * Stays null until initPick builds it; the ?. calls skip work while it is null.
     */
    private var pvOptions: OptionsPickerView<String>? = null

    /**
     * All the lateinit helpers are assigned in initView; any click handler or selectTv call that
     * runs earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var   helpBuy : RTextViewHelper
    private lateinit var   helpSell : RTextViewHelper

    private lateinit var   helpAmount1 : RTextViewHelper
    private lateinit var   helpAmount2 : RTextViewHelper
    private lateinit var   helpAmount3 : RTextViewHelper
    private lateinit var   helpAmount4 : RTextViewHelper
    private lateinit var   helpAmount5 : RTextViewHelper

    private lateinit var   helpPrice : RTextViewHelper
    private lateinit var   helpPoint : RTextViewHelper

    override fun getLayout(): Int = R.layout.fragment_pend_order

    /**
     * Order matters: initIntent must come before initView, because initView reads command and
     * decimalDigits when it colours the tiles and builds the filters. initBus comes last, so no
     * quote arrives before the tiles exist.
     */
    override fun initPage(savedInstanceState: Bundle?) {

        initIntent()
        initEdit()
        initView()
        initPick()

        initBus()
    }

    /**
     * Registers this fragment as the click listener for every tappable view, so all taps are
     * routed through the single when in onClick.
     */
    private fun initView() {
        view!!.let {
            it.findViewById<RTextView>(R.id.tv_buy).setOnClickListener(this)
            it.findViewById<RTextView>(R.id.tv_sell).setOnClickListener(this)

            it.findViewById<RTextView>(R.id.tv_amount1).setOnClickListener(this)
            it.findViewById<RTextView>(R.id.tv_amount2).setOnClickListener(this)
            it.findViewById<RTextView>(R.id.tv_amount3).setOnClickListener(this)
            it.findViewById<RTextView>(R.id.tv_amount4).setOnClickListener(this)
            it.findViewById<RTextView>(R.id.tv_amount5).setOnClickListener(this)

            it.findViewById<ImageView>(R.id.img_add).setOnClickListener(this)
            it.findViewById<ImageView>(R.id.img_sub).setOnClickListener(this)

            it.findViewById<ImageView>(R.id.img_add_take).setOnClickListener(this)
            it.findViewById<ImageView>(R.id.img_sub_take).setOnClickListener(this)

            it.findViewById<ImageView>(R.id.img_add_stop).setOnClickListener(this)
            it.findViewById<ImageView>(R.id.img_sub_stop).setOnClickListener(this)

            it.findViewById<RTextView>(R.id.tv_price).setOnClickListener(this)
            it.findViewById<RTextView>(R.id.tv_point).setOnClickListener(this)

            it.findViewById<ImageView>(R.id.img_show_hidde).setOnClickListener(this)
            it.findViewById<RTextView>(R.id.tv_open).setOnClickListener(this)

            it.findViewById<TextView>(R.id.tv_validity).setOnClickListener(this)

            var edit_amount=it.findViewById<REditText>(R.id.edit_amount)
            // The three amount fields share the filter built from decimalDigits, so they accept
            // the same number of decimals as the quote's digits.
            edit_amount.filters =arrayOf<InputFilter>(DecimalDigitsInputFilter(decimalDigits))

            var edit_amount_take=it.findViewById<REditText>(R.id.edit_amount_take)
            edit_amount_take.filters =arrayOf<InputFilter>(DecimalDigitsInputFilter(decimalDigits))

            var edit_amount_stop=it.findViewById<REditText>(R.id.edit_amount_stop)
            edit_amount_stop.filters =arrayOf<InputFilter>(DecimalDigitsInputFilter(decimalDigits))


            // Each quantity starts at 0.1, which is also the step used by the add and sub buttons,
            // so every field begins with one valid step.
            it.findViewById<REditText>(R.id.edit_amount).setText("0.1")
            it.findViewById<REditText>(R.id.edit_amount_take).setText("0.1")
            it.findViewById<REditText>(R.id.edit_amount_stop).setText("0.1")


            helpSell=it.findViewById<RTextView>(R.id.tv_sell).helper
            helpBuy=it.findViewById<RTextView>(R.id.tv_buy).helper

            helpAmount1=it.findViewById<RTextView>(R.id.tv_amount1).helper
            helpAmount2=it.findViewById<RTextView>(R.id.tv_amount2).helper
            helpAmount3=it.findViewById<RTextView>(R.id.tv_amount3).helper
            helpAmount4=it.findViewById<RTextView>(R.id.tv_amount4).helper
            helpAmount5=it.findViewById<RTextView>(R.id.tv_amount5).helper

            helpPrice=it.findViewById<RTextView>(R.id.tv_price).helper
            helpPoint=it.findViewById<RTextView>(R.id.tv_point).helper


            // Colours the tiles for the starting direction from the intent; onClick repeats the
            // same two colour pairs when the user switches.
            if(command==0){
                helpBuy.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.colorec4d3d))
                helpSell.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.colordddddd))
            }else{
                helpSell.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.color09ab51))
                helpBuy.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.colordddddd))
            }

        }
    }

    private fun initIntent() {
        // Both !! operators throw when there is no activity, and getStringExtra with !! throws
        // when the "symBol" extra is missing.
        val intent = activity?.intent!!
         symbol = intent.getStringExtra("symBol")!!
         command = intent.getIntExtra("command",0)
         decimalDigits = intent.getIntExtra("digits",3)
        // The intent's bid and ask fill the tiles until the first matching socket quote replaces
        // them.
        view!!.findViewById<RTextView>(R.id.tv_sell).setText(intent.getStringExtra("bid"))
        view!!.findViewById<RTextView>(R.id.tv_buy).setText(intent.getStringExtra("ask"))
    }
     private fun initBus() {
         // Observing with the fragment as lifecycle owner ties delivery to its lifecycle; a null
         // payload would throw at it!!.
         LiveEventBus
             .get()
             .with("socket", String::class.java)
             .observe(this, Observer<String> {
                 upDataPrice(it!!)
             })
     }

     /**
      * Only messages whose top-level "t" is 0 are handled; every other type falls into the empty
      * else branch. A payload that is not JSON, or that lacks "t", throws from JSONObject or
      * getInt.
      */
     private fun upDataPrice(message: String){

         var jsonObject = JSONObject(message)
         when (jsonObject.getInt("t"))
         {
             0 ->
             {

                 // Only the first entry of d is read, and its q field holds a base64 binary quote.
                 val chartResp = GsonUtils.parseJson(message, T0::class.java)
                 val q = chartResp.d[0].q

                 val quotes = Quotes()

                 try {
                     val byteArray = Base64.decode(q, Base64.DEFAULT)
                     // The first 12 bytes are read as the name; a decoded array shorter than 12
                     // bytes throws here, and the catch below handles it.
                     val str = String(byteArray, 0, 12, Charsets.UTF_8)
                     // trim control and space characters from both ends
                     var startIndex = 0
                     // Example: a 12-char name of six letters followed by six NUL bytes keeps
                     // startIndex at 0, walks endIndex back from 11 to 5, and yields the six
                     // letters.
                     var endIndex = str.length - 1
                 var startFound = false
                 while (startIndex <= endIndex) {
                     // Any char at or below ' ' counts as padding, which covers NUL fill as well
                     // as spaces. The scan moves startIndex forward first and then moves endIndex
                     // back; an all-padding name gives startIndex > endIndex and an empty result.
                     val match = str[if (!startFound) startIndex else endIndex] <= ' '
                     if (!startFound) {
                         if (!match) startFound = true else startIndex++
                     } else {
                         if (!match) break else endIndex--
                     }
                 }
                     quotes.nameEn=  str.subSequence(startIndex, endIndex + 1).toString()
                 }catch (ex:Exception){
                     // A failed name decode is only printed; execution continues to the bid and
                     // ask reads, and the symbol check below decides whether anything is shown.
                     ex.printStackTrace()
                 }



             // Bid is the float at byte offset 12 and ask the float at offset 16. Going through
             // toString keeps the float's short decimal text, so 1.1f becomes 1.1 rather than
             // 1.100000023841858.
             quotes.bid=(BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12).toString()).toDouble()
                quotes.ask=(BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16).toString()).toDouble()


                 // Quotes for other symbols share the same bus topic, so this return keeps them
                 // off the tiles.
                 if ( quotes.nameEn != symbol)
                 {
                     return
                 }

                 // The buy tile shows the ask and the sell tile the bid, matching what initIntent
                 // loads from the extras.
                 view!!.findViewById<RTextView>(R.id.tv_buy).setText(quotes.ask.toString())
                 view!!.findViewById<RTextView>(R.id.tv_sell).setText(quotes.bid.toString())


             }
             else -> {
             }
         }

     }
    /**
     * All three watcher callbacks are empty, so typing in edit_amount triggers no work here.
     */
    private fun initEdit() {

    view!!.findViewById<REditText>(R.id.edit_amount).addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    })

    }

    /**
     * Only the tile at position gets the accent border and text colour, and the other four are
     * greyed; a position outside 0 to 4 greys all five. No field value changes here.
     */
    private fun selectTvAmount(position: Int) {
        helpAmount1.setBorderColorNormal(if (position == 0) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(
            context!!, R.color.color888888))
        helpAmount1.setTextColorNormal(
            if (position == 0) ContextCompat.getColor(
                context!!,
                R.color.color306aee
            ) else ContextCompat.getColor(context!!, R.color.color888888)
        )

        helpAmount2.setBorderColorNormal(if (position == 1) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(
            context!!, R.color.color888888))
        helpAmount2.setTextColorNormal(
            if (position == 1) ContextCompat.getColor(
                context!!,
                R.color.color306aee
            ) else ContextCompat.getColor(context!!, R.color.color888888)
        )

        helpAmount3.setBorderColorNormal(if (position == 2) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(
            context!!, R.color.color888888))
        helpAmount3.setTextColorNormal(
            if (position == 2) ContextCompat.getColor(
                context!!,
                R.color.color306aee
            ) else ContextCompat.getColor(context!!, R.color.color888888)
        )

        helpAmount4.setBorderColorNormal(if (position == 3) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(
            context!!, R.color.color888888))
        helpAmount4.setTextColorNormal(
            if (position == 3) ContextCompat.getColor(
                context!!,
                R.color.color306aee
            ) else ContextCompat.getColor(context!!, R.color.color888888)
        )

        helpAmount5.setBorderColorNormal(if (position == 4) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(
            context!!, R.color.color888888))
        helpAmount5.setTextColorNormal(
            if (position == 4) ContextCompat.getColor(
                context!!,
                R.color.color306aee
            ) else ContextCompat.getColor(context!!, R.color.color888888)
        )
    }

    /**
     * Position 1 highlights the price tile and 2 the point tile; any other value greys both. Only
     * colours change here.
     */
    private fun selectTvPricePoint(position: Int) {

        helpPrice.setBorderColorNormal(if (position == 1) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(
            context!!, R.color.color888888))
        helpPrice.setTextColorNormal(
            if (position == 1) ContextCompat.getColor(
                context!!,
                R.color.color306aee
            ) else ContextCompat.getColor(context!!, R.color.color888888)
        )

        helpPoint.setTextColorNormal(
            if (position == 2) ContextCompat.getColor(
                context!!,
                R.color.color306aee
            ) else ContextCompat.getColor(context!!, R.color.color888888)
        )
        helpPoint.setBorderColorNormal(if (position == 2) ContextCompat.getColor(context!!, R.color.color306aee) else ContextCompat.getColor(
            context!!, R.color.color888888))

    }

    /**
     * Example: "0.1" becomes 0.2, and "1.25" becomes 1.35. The result is written with
     * toPlainString, so it never appears in exponent form.
     */
    private fun addClick() {
        val editamount= view!!.findViewById<REditText>(R.id.edit_amount)

        // BigDecimal keeps the 0.1 steps exact, so 0.1 + 0.1 gives 0.2, not 0.20000000000000004.
        // An empty field is left as is; a non-numeric one throws NumberFormatException.
        if (editamount.text.toString().isEmpty()) return
        val amount: BigDecimal = BigDecimal(editamount.text.toString())

        val step: BigDecimal = BigDecimal("0.1")

        val sum: BigDecimal = amount.add(step)
         view!!.findViewById<REditText>(R.id.edit_amount).setText(sum.toPlainString())

    }

    /**
     * Subtracting first and taking the max afterwards clamps only the result, so a typed negative
     * value is also raised to 0.
     */
    private fun subClick() {
        val editamount= view!!.findViewById<REditText>(R.id.edit_amount)
        if(editamount.text.toString().isNotEmpty()){
            // The value stops at zero, so repeated taps go from 0.1 to 0.0 and then to 0.
            val amount: BigDecimal = BigDecimal(editamount.text.toString())
                    .subtract(BigDecimal("0.1")).max(BigDecimal.ZERO)
            view!!.findViewById<REditText>(R.id.edit_amount).setText(amount.toPlainString())
        }

    }

    /**
     * Same steps as addClick, applied to the take-profit field.
     */
    private fun addTakeClick() {
        val editamount= view!!.findViewById<REditText>(R.id.edit_amount_take)
        if (editamount.text.toString().isEmpty()) return

        val amount: BigDecimal = BigDecimal(editamount.text.toString())

        val step: BigDecimal = BigDecimal("0.1")

        val sum: BigDecimal = amount.add(step)
        view!!.findViewById<REditText>(R.id.edit_amount_take).setText(sum.toPlainString())
    }

    private fun subTakeClick() {
        val editamount= view!!.findViewById<REditText>(R.id.edit_amount_take)
        if(editamount.text.toString().isNotEmpty()){
            // No lower bound is applied here, so "0.1" gives 0.0 and another tap gives -0.1; a
            // non-numeric text throws NumberFormatException.
            val amount: BigDecimal = BigDecimal(editamount.text.toString())
                    .subtract(BigDecimal("0.1"))
            view!!.findViewById<REditText>(R.id.edit_amount_take).setText(amount.toPlainString())
        }
    }

    /**
     * Same steps as addClick, applied to the stop-loss field.
     */
    private fun addStopClick() {
        val editamount= view!!.findViewById<REditText>(R.id.edit_amount_stop)
        if (editamount.text.toString().isEmpty()) return

        val amount: BigDecimal = BigDecimal(editamount.text.toString())

        val step: BigDecimal = BigDecimal("0.1")

        val sum: BigDecimal = amount.add(step)
        view!!.findViewById<REditText>(R.id.edit_amount_stop).setText(sum.toPlainString())
    }

    private fun subStopClick() {
        val editamount= view!!.findViewById<REditText>(R.id.edit_amount_stop)
        if(editamount.text.toString().isNotEmpty()){
            // Like subTakeClick, the result is not clamped, so the stop-loss value can drop below
            // zero.
            val amount: BigDecimal = BigDecimal(editamount.text.toString())
                    .subtract(BigDecimal("0.1"))
            view!!.findViewById<REditText>(R.id.edit_amount_stop).setText(amount.toPlainString())
        }
    }

    /**
     * Toggles the take-profit and stop-loss rows together and swaps the show/hide icon to match.
     */
    private fun showOrhide() {

        val take=view!!.findViewById<REditText>(R.id.edit_amount_take)

        // Visibility of edit_amount_take stands for the whole group, because every branch sets all
        // ten views to the same state.
        if(take.visibility==View.VISIBLE){
            view!!.findViewById<TextView>(R.id.tv_stop).visibility=View.GONE
            view!!.findViewById<TextView>(R.id.tv_stop_txt).visibility=View.GONE
            view!!.findViewById<TextView>(R.id.tv_take).visibility=View.GONE
            view!!.findViewById<TextView>(R.id.tv_take_txt).visibility=View.GONE


            view!!.findViewById<ImageView>(R.id.img_add_stop).visibility=View.GONE
            view!!.findViewById<ImageView>(R.id.img_add_take).visibility=View.GONE
            view!!.findViewById<ImageView>(R.id.img_sub_stop).visibility=View.GONE
            view!!.findViewById<ImageView>(R.id.img_sub_take).visibility=View.GONE

            view!!.findViewById<REditText>(R.id.edit_amount_take).visibility=View.GONE
            view!!.findViewById<REditText>(R.id.edit_amount_stop).visibility=View.GONE

            view!!.findViewById<ImageView>(R.id.img_show_hidde).setBackgroundResource(R.mipmap.ic_hidde)

        }else{

            view!!.findViewById<TextView>(R.id.tv_stop).visibility=View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_stop_txt).visibility=View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_take).visibility=View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_take_txt).visibility=View.VISIBLE


            view!!.findViewById<ImageView>(R.id.img_add_stop).visibility=View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_add_take).visibility=View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_sub_stop).visibility=View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_sub_take).visibility=View.VISIBLE

            view!!.findViewById<REditText>(R.id.edit_amount_take).visibility=View.VISIBLE
            view!!.findViewById<REditText>(R.id.edit_amount_stop).visibility=View.VISIBLE

            view!!.findViewById<ImageView>(R.id.img_show_hidde).setBackgroundResource(R.mipmap.ic_show)

        }

    }

    /**
     * Reads the form, builds a T3 request and sends it as JSON through MyTradeWebSocketManager; no
     * other method sends orders.
     */
    private fun sendMessageOrder() {
        // If any of the four fields is empty, nothing is sent, so a half-filled form is dropped
        // without a message.
        for (id in intArrayOf(R.id.edit_amount, R.id.edit_amount_price, R.id.edit_amount_stop, R.id.edit_amount_take)) {
            if (view!!.findViewById<REditText>(id).text.toString().isEmpty()) return
        }
        val amount=view!!.findViewById<REditText>(R.id.edit_amount).text.toString().toDouble()
        // Volume is sent as an integer in hundredths of a lot, so 0.1 gives 10 and 1.25 gives 125.
        val volume=Math.round(amount *100).toInt()

        // Price, stop loss and take profit are sent as the typed doubles, with no rounding to
        // decimalDigits.
        val price=view!!.findViewById<REditText>(R.id.edit_amount_price).text.toString().toDouble()
        val stopLoss=view!!.findViewById<REditText>(R.id.edit_amount_stop).text.toString().toDouble()
        val takeProfit=view!!.findViewById<REditText>(R.id.edit_amount_take).text.toString().toDouble()

        var request = T3()
        var dbean = T3.DBean()
        dbean.c=0
        dbean.t=75
        // This assignment replaces the 0 set above, so the direction from the intent or the buy/sell
        // tiles is what is sent.
        dbean.c=command
        dbean.d=20
        dbean.p=price
        dbean.v=volume
        dbean.l=stopLoss
        dbean.k=takeProfit
        dbean.s=symbol
        // The validity is 1 only when the label holds exactly the first picker entry; the second
        // entry, or any other label text, sends 2.
        dbean.y=if (view!!.findViewById<TextView>(R.id.tv_validity).text=="当日有效"){
            1
        }else{
            2
        }
        // The outer message type is 3, and the inner request carries type 75.
        request.t=3
        request.d=dbean

        // Gson serialises the request's fields by name.
        val json = Gson().toJson(request)
        Log.e("下单json：  " , json)
        MyTradeWebSocketManager.getInstance().sendMessage(json)
    }

    /**
     * A single-level picker with two entries; choosing one writes its text into tv_validity, which
     * sendMessageOrder later reads to set y.
     */
    private fun initPick() {
        val options1Items: ArrayList<String> =
                ArrayList<String>()

        options1Items.add("当日有效")
        options1Items.add("当周有效")

        pvOptions =
            OptionsPickerBuilder(
                context,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = options1Items[options1]
                    // Only the first-level index is used, because setPicker below supplies a
                    // single list.
                    view!!.findViewById<TextView>(R.id.tv_validity).text=tx

                }).build<String>()

        pvOptions?.setPicker(options1Items) //一级选择器
    }


    /**
     * Each view id registered in initView maps to exactly one branch; an unlisted id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Changing command here changes only the c field of the next order, not the prices
            // shown on the tiles.
            R.id.tv_buy -> {
                command = 0
                helpBuy.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.colorec4d3d))
                helpSell.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.colordddddd))
            }
            R.id.tv_sell -> {
                command = 1
                helpSell.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.color09ab51))
                helpBuy.setBackgroundColorNormal(ContextCompat.getColor(context!!, R.color.colordddddd))
            }
            // The amount tiles change only their highlight; they do not write into edit_amount.
            R.id.tv_amount1 -> selectTvAmount(0)
            R.id.tv_amount2 -> selectTvAmount(1)
            R.id.tv_amount3 -> selectTvAmount(2)
            R.id.tv_amount4 -> selectTvAmount(3)
            R.id.tv_amount5 -> selectTvAmount(4)
            R.id.tv_price -> selectTvPricePoint(1)
            R.id.tv_point -> selectTvPricePoint(2)
            // The plus and minus pairs each step one field by 0.1: amount, take profit or stop
            // loss.
            R.id.img_add -> {addClick()}
            R.id.img_sub -> {subClick()}
            R.id.img_add_take-> {addTakeClick()}
            R.id.img_sub_take-> {subTakeClick()}
            R.id.img_add_stop-> {addStopClick()}
            R.id.img_sub_stop-> {subStopClick()}
            R.id.tv_validity-> { pvOptions?.show() }
            R.id.img_show_hidde-> { showOrhide() }
            // The open button sends at once; there is no confirmation step here.
            R.id.tv_open-> { sendMessageOrder() }



        }
    }
}
