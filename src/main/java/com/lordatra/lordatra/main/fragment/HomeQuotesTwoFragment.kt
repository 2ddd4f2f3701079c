/*
 * Shows three home-screen quote tiles for the US500, HK50 and DollarIndex symbols, first from
 * stored symbol data and then from live socket messages. initPage subscribes to two LiveEventBus
 * channels, fills the tiles through setData and wires the tile clicks. setData builds the shared
 * list from DaoToModelUtils, and each "setGreendao" event runs it again while firstSend is still
 * 0. Each "socket" message is decoded in jsonToEntiry and matched by name against list positions 0
 * to 2, which map to tiles 1 to 3. A tile click opens KlineActivity with that entry's symbol,
 * sessions and digits.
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
import com.lordatra.lordatra.main.dao.SortModel
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.main.view.HomeQuoteView
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BigdecimalUtils
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.DaoToModelUtils
import com.lordatra.lordatra.utils.GsonUtils
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class HomeQuotesTwoFragment : BaseFragment(), View.OnClickListener {

    override fun onClick(v: View?) {
        // Each tile id maps to a list index, so tile n opens whatever entry setData collected at
        // position n-1.
        when(v?.id){
            R.id.homequoteview1 -> intentActivity(0)
            R.id.homequoteview2 -> intentActivity(1)
            R.id.homequoteview3 -> intentActivity(2)
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_home_quotes
    }

    override fun initPage(savedInstanceState: Bundle?) {
        // initBus runs before setData, so a "setGreendao" event that arrives after this first
        // attempt can still fill the tiles.
        initBus()
        setData()
        initClick()
    }

    private fun initBus(){
        // Each "socket" string is handed straight to jsonToEntiry on the observer's callback.
        LiveEventBus.get().with("socket", String::class.java).observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                jsonToEntiry(t!!)
            }
        })
        // setData runs again only while firstSend is 0, so once the tiles are filled, later
        // stored-data updates do not append duplicate entries to list.
        LiveEventBus.get().with("setGreendao",Int::class.java).observe(this, Observer { if(firstSend==0){setData()} })
    }

    /**
     * Set to 1 by setData when stored data is found. It is reset to 0 when fewer than three
     * entries result, which lets the "setGreendao" observer retry.
     */
    private var firstSend:Int=0

    /**
     * Tile entries in the order DaoToModelUtils returns them, not in a fixed name order. Index
     * 0..2 drive tv_name1..3 and homequoteview1..3, and jsonToEntiry overwrites their bids with
     * live values.
     */
    private var list = ArrayList<Quotes>()

    private fun setData(){
        // With an empty result nothing is added, firstSend stays 0 and the tiles stay blank until
        // the next "setGreendao".
        var listModel = DaoToModelUtils.getSortModelAllList()
        Log.e("          走到setdata","")
        if(listModel.size>0){
        firstSend=1
        for(i in 0..listModel.size-1){
            // Names other than the three listed are skipped. Each match copies the same ten fields
            // into a new Quotes, so a repeated name would add another entry.
            when(listModel.get(i).nameEn){
                "US500"->{
                    var quotes = Quotes()
                    quotes.ask = listModel.get(i).ask
                    quotes.bid = listModel.get(i).bid
                    quotes.type_A = listModel.get(i).type_A
                    quotes.type_B = listModel.get(i).type_B
                    quotes.nameCn = listModel.get(i).nameCn
                    quotes.nameEn = listModel.get(i).nameEn
                    quotes.digits = listModel.get(i).digits
                    quotes.close = listModel.get(i).close
                    quotes.quoteSessions = listModel.get(i).quoteSessions
                    quotes.tradeSessions = listModel.get(i).tradeSessions
                    list.add(quotes)
                }
                "HK50"->{
                    var quotes = Quotes()
                    quotes.ask = listModel.get(i).ask
                    quotes.bid = listModel.get(i).bid
                    quotes.type_A = listModel.get(i).type_A
                    quotes.type_B = listModel.get(i).type_B
                    quotes.nameCn = listModel.get(i).nameCn
                    quotes.nameEn = listModel.get(i).nameEn
                    quotes.digits = listModel.get(i).digits
                    quotes.close = listModel.get(i).close
                    quotes.quoteSessions = listModel.get(i).quoteSessions
                    quotes.tradeSessions = listModel.get(i).tradeSessions
                    list.add(quotes)
                }
                "DollarIndex"->{
                    var quotes = Quotes()
                    quotes.ask = listModel.get(i).ask
                    quotes.bid = listModel.get(i).bid
                    quotes.type_A = listModel.get(i).type_A
                    quotes.type_B = listModel.get(i).type_B
                    quotes.nameCn = listModel.get(i).nameCn
                    quotes.nameEn = listModel.get(i).nameEn
                    quotes.digits = listModel.get(i).digits
                    quotes.close = listModel.get(i).close
                    quotes.quoteSessions = listModel.get(i).quoteSessions
                    quotes.tradeSessions = listModel.get(i).tradeSessions
                    list.add(quotes)
                }
            }
        }

            // With fewer than the three symbols stored, nothing is drawn and the next "setGreendao"
            // tries again.
            if (list.size < 3) { list.clear(); firstSend = 0; return }
            // Only the first three entries are drawn. Prices start with direction flag 0, and
            // spread and gain stay empty until a live quote arrives.
            view!!.findViewById<TextView>(R.id.tv_name1).text = list.get(0).nameEn
            view!!.findViewById<TextView>(R.id.tv_name2).text = list.get(1).nameEn
            view!!.findViewById<TextView>(R.id.tv_name3).text = list.get(2).nameEn
            view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvPrice(list.get(0).bid.toString(), 0)
            view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvPrice(list.get(1).bid.toString(), 0)
            view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvPrice(list.get(2).bid.toString(), 0)
		}
    }

    private fun initClick(){
        // All three tiles share this fragment's onClick, which tells them apart by view id.
        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setOnClickListener(this)
        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setOnClickListener(this)
        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setOnClickListener(this)
    }

    private fun intentActivity(position:Int){
        // Carries the symbol name, quote and trade sessions and digits of the chosen entry. The
        // new KlineActivity instance is handed to doIntentParems along with the intent.
        var intent = Intent()

        intent.putExtra("symbol",list.get(position).nameEn)

        intent.putExtra("quoteSessions",list.get(position).quoteSessions)

        intent.putExtra("tradeSessions",list.get(position).tradeSessions)

        intent.putExtra("digits",list.get(position).digits)

        doIntentParems(intent,KlineActivity())

    }

    // Message type 0 carries a Base64 quote: 12-byte symbol name, bid float at offset 12, ask float at offset 16
    private fun jsonToEntiry(json:String){
        // The "t" field is read first so that only type 0 messages are fully parsed with Gson.
        var type = JSONObject(json).getInt("t")
        var quotes = Quotes()
        // The block has no suspension points and runs to completion on the calling thread, so
        // quotes is filled before the comparisons below read it.
        runBlocking {
            if(type==0){
                var jsonT0 = GsonUtils.parseJson(json, T0::class.java)
                var quoteContent = jsonT0.getD().get(0).q
                try{
                    // The trim drops every character at or below space, including NUL padding in
                    // the fixed 12-byte field, so a name such as "HK50" matches the stored nameEn.
                    quotes.nameEn = String(Base64.decode(quoteContent,Base64.DEFAULT),0,12,Charsets.UTF_8).trim { it <= ' ' }
                }catch (e:Exception){
                    e.printStackTrace()
                }
                // Converting through the float's string gives its shortest decimal form. For
                // example 1.1f becomes 1.1 rather than 1.100000023841858, which keeps displayed
                // prices and comparisons clean. The payload is decoded once per field.
                quotes.bid = BitConverter.ToFloat(Base64.decode(quoteContent,Base64.DEFAULT),12).toString().toDouble()
                quotes.ask = BitConverter.ToFloat(Base64.decode(quoteContent,Base64.DEFAULT),16).toString().toDouble()
            }
        }

        // After setData returns, list is either empty or holds at least three entries, so indices
        // 1 and 2 exist whenever this check passes. Messages that arrive before the tiles are
        // filled are dropped.
        if(list.size>0){

                // A quote updates only the tile whose stored name equals the decoded name.
                // Non-type-0 messages leave quotes at the Quotes defaults.
                if(list.get(0).nameEn == quotes.nameEn){
                    // Flag 1 marks a falling bid and flag 0 an equal or rising one. For example, a
                    // previous bid of 100.5 and a new one of 100.2 give flag 1, with spread
                    // computed from 100.2 and 100.5.
                    if(list.get(0).bid>quotes.bid){
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvPrice(quotes.bid.toString(),1)
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvSpread(
                            BigdecimalUtils.spread(quotes.bid,list.get(0).bid,list.get(0).digits),1
                        )
                        // Gain is measured from the stored close with the entry's digits, not from
                        // the previous bid, so it does not drift as ticks accumulate.
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvGain(
                            BigdecimalUtils.growthRate(quotes.bid,list.get(0).close,list.get(0).digits)+"%",1
                        )
                    }else{
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvPrice(quotes.bid.toString(),0)
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvSpread(
                            BigdecimalUtils.spread(quotes.bid,list.get(0).bid,list.get(0).digits),0
                        )
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview1).setTvGain(
                            BigdecimalUtils.growthRate(quotes.bid,list.get(0).close,list.get(0).digits)+"%",0
                        )
                    }
                    // Storing the new bid makes it the reference for the next tick's direction and
                    // spread. The close is left untouched.
                    list.get(0).bid = quotes.bid

                }

                // Same handling as tile 1, applied to list index 1 and homequoteview2.
                if(list.get(1).nameEn == quotes.nameEn){
                    if(list.get(1).bid>quotes.bid){
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvPrice(quotes.bid.toString(),1)
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvSpread(
                            BigdecimalUtils.spread(quotes.bid,list.get(1).bid,list.get(1).digits),1
                        )
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvGain(
                                BigdecimalUtils.growthRate(quotes.bid,list.get(1).close,list.get(1).digits)+"%",1
                        )
                    }else{
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvPrice(quotes.bid.toString(),0)
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvSpread(
                            BigdecimalUtils.spread(quotes.bid,list.get(1).bid,list.get(1).digits),0
                        )
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview2).setTvGain(
                            BigdecimalUtils.growthRate(quotes.bid,list.get(1).close,list.get(1).digits)+"%",0
                        )
                    }
                    list.get(1).bid = quotes.bid

                }

                // Same handling as tile 1, applied to list index 2 and homequoteview3.
                if(list.get(2).nameEn == quotes.nameEn){
                    if(list.get(2).bid>quotes.bid){
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvPrice(quotes.bid.toString(),1)
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvSpread(
                            BigdecimalUtils.spread(quotes.bid,list.get(2).bid,list.get(2).digits),1
                        )
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvGain(
                                BigdecimalUtils.growthRate(quotes.bid,list.get(2).close,list.get(2).digits)+"%",1
                        )
                    }else{
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvPrice(quotes.bid.toString(),0)
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvSpread(
                            BigdecimalUtils.spread(quotes.bid,list.get(2).bid,list.get(2).digits),0
                        )
                        view!!.findViewById<HomeQuoteView>(R.id.homequoteview3).setTvGain(
                            BigdecimalUtils.growthRate(quotes.bid,list.get(2).close,list.get(2).digits)+"%",0
                        )
                    }
                    // The updated bid is the one stored for this entry, so direction and spread on
                    // the next tick compare against it.
                    list.get(2).bid = quotes.bid

                }


        }
    }

}
