/*
 * Turns messages from a LiveEventBus socket channel into a list of candles, then keeps the last
 * candle current from live quotes. setDataCallBack registers the observer. The first successful
 * type-10 message goes to returnCandle, which builds the list and sets isSuccess. Only after that
 * do type-0 quote messages reach updataCandle. All state lives in the companion object, so the
 * list, symbol and period length are shared by every caller in the process, and results flow back
 * through getKlinDataCallBack.
 */
package com.lordatra.lordatra.kline.utils

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.util.Base64
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jallarex.entity.CandleEntity
import com.lordatra.lordatra.kline.model.KlinModel
import com.lordatra.lordatra.kline.model.SymbolManager
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.GsonUtils
import java.io.UnsupportedEncodingException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

class KLineHelper {

    companion object {
        /**
         * Gates the two message kinds: false lets a type-10 load through, true blocks further
         * loads and lets quotes through. Only returnCandle sets it.
         */
        var isSuccess = false //是否获取数据成功
        var isMN = true
        /**
         * Compared with the name decoded from each quote; quotes carrying any other name are
         * dropped.
         */
        var symbol = ""
        /**
         * Candle period length in milliseconds; the default is one minute.
         */
        var addTime = 60 * 1000L

        private val singleThreadExecutor = Executors.newSingleThreadExecutor() //单线程执行器

        fun setDataCallBack(context: Context, callBack: getKlinDataCallBack) {
            // The context must also be a LifecycleOwner or the cast throws; the observer is bound
            // to that lifecycle.
            LiveEventBus.get().with("socket", String::class.java)
                .observe(context as LifecycleOwner, object : Observer<String?> {
                    override fun onChanged(json: String?) {
                        try {
                            val result = JSONObject(json)
                            val type = result.getInt("t")
                            if (type == 10 && !isSuccess) { //开始时第一次获取k线数据
                                callBack.begin()
                                // A nonzero r still calls begin but neither onSuccessful nor
                                // onFaile, and isSuccess stays false, so the next type-10 message
                                // is tried again.
                                if (result.getInt("r") == 0) { //如果获取数据成功
                                    returnCandle(json!!, callBack)
                                }
                            } else if (type == 0 && isSuccess) { //获取quote推送，并计算匹配k线
                                updataCandle(json!!, addTime, callBack)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Only JSONException is caught here, so onFaile reports messages
                            // lacking t or r or not valid JSON; other exceptions are not caught in
                            // this block.
                            callBack.onFaile()
                        }
                    }
                })
        }


        /**
         * Null until the first returnCandle; quotes reach updataCandle only after isSuccess is
         * set, by which point it holds the loaded series.
         */
        private var candleEntityList: MutableList<CandleEntity>? = null

        private fun returnCandle(json: String, callBack: getKlinDataCallBack) {
            val klinModel = GsonUtils.parseJson(json, KlinModel::class.java) //将json转化为实体
            val klineSeries = klinModel.d
            // Replaced before the try, so a failed conversion leaves a partial list while
            // isSuccess stays false.
            candleEntityList = ArrayList()
            try {
                var sum = 0.0
                for (i in 0 until klineSeries.p.size) {
                    val candleEntity = CandleEntity()
                    candleEntity.Close = klineSeries.p[i].c.toFloat()
                    candleEntity.High = klineSeries.p[i].h.toFloat()
                    candleEntity.Low = klineSeries.p[i].l.toFloat()
                    candleEntity.Open = klineSeries.p[i].o.toFloat()
                    candleEntity.Volume = klineSeries.p[i].v.toFloat()
                    candleEntity.time = klineSeries.p[i].t
                    candleEntity.millis = getMillis(klineSeries.p[i].t)
                    sum += klineSeries.p[i].c
                    // Running mean of closes up to this candle: closes 1, 2, 3 give avg 1, 1.5, 2.
                    candleEntity.setAvg((sum / (i + 1)).toFloat())
                    // Inserting at index i appends, since the list grows in step with i.
                    candleEntityList!!.add(i, candleEntity)
                }
                isSuccess = true
                callBack.onSuccessful(candleEntityList!!) //返回传来的数据
            } catch (e: Exception) {
                callBack.onFaile() //返回时没有获取到需要的数据
                e.printStackTrace()
            }
        }

        /**
         * 过去quote进行匹配k线
         */
        @SuppressLint("SimpleDateFormat")
        private fun updataCandle(
            json: String,
            addTime: Long,
            callBack: getKlinDataCallBack
        ) {
            if (candleEntityList!!.isEmpty()) { //如果获取k线失败
                return
            }
            val quoteModel = GsonUtils.parseJson(json, T0::class.java) //将json转化为实体
            val dataList = quoteModel.d
            val quoteContent = dataList[0].q //拿到数据中的字符串
            val quotes = Quotes()
            try {
                // The decoded quote has a fixed layout: bytes 0–11 name, offset 12 bid float,
                // offset 16 ask float, offset 20 a 32-bit seconds timestamp. Trimming chars up to
                // space strips padding around the name. Bid and ask are widened to double via
                // their decimal strings, so 1.1f becomes 1.1 rather than 1.100000023841858.
                val quoteSymbol = String(Base64.decode(quoteContent, Base64.DEFAULT), 0, 12, Charsets.UTF_8).trim { it <= ' ' }
                quotes.nameEn = quoteSymbol
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            if (quotes.nameEn != symbol) { //如果匹配时发现品种不一致则放弃
                return
            }
            //bid
            quotes.bid = BitConverter.ToFloat(Base64.decode(quoteContent, Base64.DEFAULT), 12)
                .toString().toDouble()
            //ask
            quotes.ask = BitConverter.ToFloat(Base64.decode(quoteContent, Base64.DEFAULT), 16)
                .toString().toDouble()

            // Quote times are formatted in the current symbol's time zone, the one getMillis parses
            // candle times in.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            inputFormat.timeZone = SymbolManager.getInstance().currentSymbolHelper.timeZone
            // Seconds are scaled to milliseconds and rendered as second-precision text in the
            // symbol's zone, the same form as candle time strings.
            quotes.time = inputFormat.format(
                Date(
                    BitConverter.ToInt32(
                        Base64.decode(
                            quoteContent, Base64.DEFAULT
                        ), 20
                    ) * 1000L
                )
            )
            Log.e("拿到数据的时间", quotes.time)
            //判断bid与最后一个Close的值比较
            val bidType: Int =
                if (quotes.bid.compareTo(candleEntityList!!.get(candleEntityList!!.size - 1).Close) > 0)
                    // 1 when the bid is strictly above the last close, otherwise 0; an equal price
                    // gives 0.
                    1
                else
                    0
            //判断ask与最后一个Close的值比较
            val askType: Int =
                if (quotes.ask.compareTo(candleEntityList!!.get(candleEntityList!!.size - 1).Close) > 0)
                    1
                else
                    0
            var quoteDate: Date? = null
            var lastDate: Date? = null
            try {
                quoteDate = inputFormat.parse(quotes.time) //quote中的时间
                lastDate = inputFormat.parse(candleEntityList!!.get(candleEntityList!!.size - 1).time) //最后一个k线的时间
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Example with a last candle at 10:00:00 and one-minute addTime: a 10:00:59 quote
            // updates it, while a 10:01:00 quote, or one before 10:00:00, starts a new candle
            // stamped with the quote's own time rather than a period boundary.
            val nextDatetime = lastDate!!.time + addTime
            if (quoteDate!!.time >= lastDate.time && quoteDate.time < nextDatetime) { //在周期内
                val candleEntity = candleEntityList!!.get(candleEntityList!!.size - 1)
                // Only the bid moves the candle; the ask feeds just askType and the callback text.
                candleEntity.Close = quotes.bid.toFloat()
                if (quotes.bid
                        .compareTo(candleEntity.High) > 0
                ) { //如果大于最高值，则更新最高值
                    candleEntity.High = quotes.bid.toFloat()
                }
                if (quotes.bid
                        .compareTo(candleEntity.Low) < 0
                ) { //小于最低值
                    candleEntity.Low = quotes.bid.toFloat()
                }
                //记录avg
                var sum: Double = 0.0
                // Rebuilds avg as the mean of every candle's close, so the last avg reflects the
                // new close; each in-period quote costs a pass over the whole list.
                for (closeItem in candleEntityList!!) {
                    sum += closeItem.Close
                }
                candleEntity.setAvg((sum / (candleEntityList!!.size.toDouble())).toFloat())
            } else { //在周期外，创建新的k线
                val candleEntity = CandleEntity()
                candleEntity.Low = quotes.bid.toFloat()
                candleEntity.High = quotes.bid.toFloat()
                candleEntity.Open = quotes.bid.toFloat()
                candleEntity.Close = quotes.bid.toFloat()
                candleEntity.time = quotes.time
                candleEntity.millis = getMillis(quotes.time)
                val lastAvg: Float = candleEntityList!!.get(candleEntityList!!.size - 1).avg //最后一个avg
                // Incremental form of the same mean: lastAvg 2 over 3 candles and a new open of 6
                // give (6 + 6) / 4 = 3.
                val avg: Float = (lastAvg * candleEntityList!!.size + candleEntity.Open) / (candleEntityList!!.size + 1)
                //记录avg
                Log.e("时间周期外的avg  ", "" + avg)
                candleEntity.setAvg(avg)
                candleEntityList?.add(candleEntity)
            }
            // The list passed is the shared one, so the receiver also sees later in-place changes.
            callBack.onUpdata(candleEntityList!!, askType, bidType, quotes.bid.toString(), quotes.ask.toString())
        }

        /**
         * 转换时间戳
         */
        @SuppressLint("SimpleDateFormat")
        fun getMillis(dateTime: String): Long {
            // Same pattern and zone as the quote formatter in updataCandle, so strings made there
            // map back to the same instant.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            sdf.timeZone = SymbolManager.getInstance().currentSymbolHelper.timeZone
            try {
                val date = sdf.parse(dateTime)
                return date.time
            } catch (e: ParseException) {
                //ignore
            }
            // An unparsable time yields 0 instead of throwing.
            return 0
        }
    }

    /**
     * begin precedes each load attempt, onSuccessful follows each successful load, onFaile reports
     * a JSON or conversion error, and onUpdata follows each quote for the current symbol with
     * askType and bidType each 1 or 0.
     */
    interface getKlinDataCallBack {
        fun begin()
        @Throws(ParseException::class)
        fun onSuccessful(candleEntityList: List<CandleEntity>)
        fun onFaile()
        fun onUpdata(candleEntityList: List<CandleEntity>, askType: Int, bidType: Int, bids: String, asks: String)
    }

}
