/*
 * Turns server K-line JSON into CandleEntity lists and keeps the newest candle current from live
 * ticks. setDataCallBack subscribes to "socket" string events and handles each message on one
 * background thread. A type-10 reply with r equal to 0 builds the shared candle list through
 * returnCandle and sets isSuccess. After that, type-0 tick messages go to updataCandle, which
 * decodes bid, ask and time, drops other symbols, then either extends the last candle or appends a
 * new one and reports through getKlinDataCallBack. getCandler and upDataCandle do the same
 * conversions on lists the caller owns, without touching the shared fields.
 */
package com.lordatra.lordatra.utils;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jallarex.entity.CandleEntity;
import com.lordatra.lordatra.kline.model.KlinModel;
import com.lordatra.lordatra.kline.model.P;
import com.lordatra.lordatra.kline.model.SymbolManager;
import com.lordatra.lordatra.main.model.T0;
import com.lordatra.lordatra.quote.model.Quotes;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class KlineUtils {
    /**
     * Shared candle list built by returnCandle and then changed in place by updataCandle; the same
     * list object is handed to onSuccessful and onUpdata, so callers holding it see later edits.
     */
    private static List<CandleEntity> candleEntityList;

    public static boolean isMN = true;
    /**
     * updataCandle applies only ticks whose trimmed 12-byte name equals this value.
     */
    public static String symbol = "";//品种
    /**
     * Phase gate: while false, type-10 history replies are accepted and ticks are dropped; once
     * returnCandle sets it true, further history replies are dropped and ticks pass.
     */
    private static boolean isSuccess=false;

    /**
     * Builds a fresh list from history JSON and leaves the shared fields alone; if an exception
     * stops the loop, the candles converted so far are returned.
     */
    public static List<CandleEntity> getCandler(String s) {
        KlinModel klinModel = GsonUtils.parseJson(s, KlinModel.class);
        List<CandleEntity> candleEntityList = new ArrayList<>();
        try {
            for (int i = 0; i < klinModel.getD().getP().size(); i++) {

                CandleEntity candleEntity = new CandleEntity();
                candleEntity.Close = (float) klinModel.getD().getP().get(i).getC();
                candleEntity.High = (float) klinModel.getD().getP().get(i).getH();
                candleEntity.Low = (float) klinModel.getD().getP().get(i).getL();
                candleEntity.Open = (float) klinModel.getD().getP().get(i).getO();
                candleEntity.Volume = (float) klinModel.getD().getP().get(i).getV();
                candleEntity.time=klinModel.getD().getP().get(i).getT();
                candleEntity.millis = getMillis(klinModel.getD().getP().get(i).getT());
                float avg = 0;

                // 之前所有K线收盘价之和
                for (int j = 0; j < i; j++) {
                    avg = (float) (avg + klinModel.getD().getP().get(j).getC());
                }
                // Avg is the mean close of the candles before this one, not including it: with
                // closes 1, 2, 3 the third candle gets (1 + 2) / 2 = 1.5.
                candleEntity.Avg = avg / i;
                Log.e("设置的avg" + avg, "  " + candleEntity.Avg);
                candleEntityList.add(i, candleEntity);
            }
            Log.e("转换的candleEntityList", new Gson().toJson(candleEntityList));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("转换的candleEntityList", "转换错误");
        }

        return candleEntityList;
    }


    /**
     * Reads a zone-less timestamp as wall time in the current symbol's zone; a string that fails
     * to parse gives 0 instead of an exception.
     */
    public static long getMillis(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        simpleDateFormat.setTimeZone(SymbolManager.getInstance().getCurrentSymbolHelper().getTimeZone());
        long millis;
        try {
            Date startDate = simpleDateFormat.parse(time);
            millis = startDate.getTime();
        } catch (ParseException e) {
            millis = 0;
        }
        return millis;
    }

    //更新K线
    public static List<CandleEntity> upDataCandle(List<CandleEntity> list, Quotes quotes, long klineType) {

        // An empty list returns null rather than the list, so callers must handle both results.
        if (list.isEmpty()) {
            return null;
        }
        // No zone is set, so the tick time and the candle time are both read in the same default
        // zone and the window test compares them consistently.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date nowDate = null;
        Date millisDate = null;
        BigDecimal newBid = new BigDecimal(quotes.getBid());
        BigDecimal high = new BigDecimal(list.get(list.size() - 1).High);
        BigDecimal low = new BigDecimal(list.get(list.size() - 1).Low);
        try {
            nowDate = format.parse(quotes.getTime());
            millisDate = format.parse(list.get(list.size() - 1).time);
            long millis = millisDate.getTime() + klineType;//当前K线周期的结束时间
            //不超过时间范围
            if (nowDate.getTime() >= millisDate.getTime() && nowDate.getTime() < millis) {
                list.get(list.size() - 1).Close = (float) quotes.getBid();
                //当前值大于最高值
                if (newBid.compareTo(high) > 0) {
                    list.get(list.size() - 1).High = newBid.floatValue();
                }
                //当前值小于最低值
                if (newBid.compareTo(low) < 0) {
                    list.get(list.size() - 1).Low = newBid.floatValue();
                }
                //超过了规定时间，生成新K线
            } else {

                // The new candle starts at the tick's own time, not on a period boundary, so the
                // next window is measured from that tick.
                CandleEntity candleEntity = new CandleEntity();
                candleEntity.Low = newBid.floatValue();
                candleEntity.High = newBid.floatValue();
                candleEntity.Open = newBid.floatValue();
                candleEntity.Close = newBid.floatValue();
                candleEntity.time=quotes.getTime();
                candleEntity.millis = getMillis(quotes.getTime());
                list.add(candleEntity);

            }
        } catch (Exception e) {
            // A parse failure is only logged and the list comes back unchanged.
            e.printStackTrace();
        }


        return list;
    }

    /**
     * The context is cast to LifecycleOwner, so any other context throws ClassCastException;
     * klintype is the candle length in milliseconds used by the window test, and each call adds
     * one more observer.
     */
    public static void setDataCallBack(Context context, final long klintype, final getKlinDataCallBack klinDataCallBack) {
        // A new chart takes its own first history reply.
        isSuccess = false;
        LiveEventBus.get()
                .with("socket", String.class)
                .observe((LifecycleOwner) context, s -> {

                    // The single-thread executor handles messages one at a time in arrival order,
                    // off the observer's thread; every callback therefore runs on that worker
                    // thread.
                    singleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                // Other t values fall through the switch and are ignored; a
                                // missing t throws JSONException and ends in onFaile.
                                switch (jsonObject.getInt("t")) {
                                    case 10:
                                        if (isSuccess){
                                            return;
                                        }
                                        // begin fires for every accepted history reply before r is
                                        // checked, so a reply with nonzero r gets begin but
                                        // neither success nor failure.
                                        klinDataCallBack.begin();
                                        if (jsonObject.getInt("r") == 0) {
                                            returnCandle(s, klinDataCallBack);
                                        }
                                        break;
                                    case 0:
                                        if (!isSuccess){
                                            return;
                                        }
                                        // klintype is passed through unchanged as the window
                                        // length.
                                        updataCandle(s, klintype, klinDataCallBack);
                                        break;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                klinDataCallBack.onFaile();
                            }

                        }
                    });
                });
    }

    //返回处理后Kline数据
    private static void returnCandle(String s, getKlinDataCallBack klinDataCallBack) {
        KlinModel klinModel = GsonUtils.parseJson(s, KlinModel.class);
        // Replaces the shared list, so later ticks extend this new list rather than any earlier
        // one.
        candleEntityList = new ArrayList<>();
        try {
            for (int i = 0; i < klinModel.getD().getP().size(); i++) {
                CandleEntity candleEntity = new CandleEntity();
                candleEntity.Close = (float) klinModel.getD().getP().get(i).getC();
                candleEntity.High = (float) klinModel.getD().getP().get(i).getH();
                candleEntity.Low = (float) klinModel.getD().getP().get(i).getL();
                candleEntity.Open = (float) klinModel.getD().getP().get(i).getO();
                candleEntity.Volume = (float) klinModel.getD().getP().get(i).getV();
                candleEntity.time=klinModel.getD().getP().get(i).getT();
                candleEntity.millis = getMillis(klinModel.getD().getP().get(i).getT());
                candleEntityList.add(i, candleEntity);
            }
            Log.e("转换的candleEntityList", new Gson().toJson(candleEntityList));
            // If conversion throws before this point, isSuccess stays false and the next history
            // reply is still accepted.
            isSuccess=true;
            klinDataCallBack.onSuccessful(candleEntityList);
        } catch (Exception e) {
            klinDataCallBack.onFaile();
            e.printStackTrace();
        }
    }


    //更新K线
    private static void updataCandle(String s, long klineType, getKlinDataCallBack klinDataCallBack) {
        // A history reply with no points leaves an empty list, and every tick then stops here.
        if (candleEntityList.isEmpty()) {
            return;
        }
        int newBidState = 0;
        int newAskState = 0;
        T0 data = GsonUtils.parseJson(s, T0.class);
        // Only the first entry of d is read.
        String q = data.getD().get(0).getQ();
        //字符串Base64解密成字节数组
        Quotes quotes = new Quotes();
        try {
            // The first 12 decoded bytes, trimmed, give the symbol name used by the filter below;
            // ticks for other symbols return before any state changes.
            quotes.setNameEn(new String(Base64.decode(q, Base64.DEFAULT), 0, 12, "utf-8").trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (quotes.getNameEn().equals(KlineUtils.symbol)==false){
            return;
        }
        // Bid is the float BitConverter reads at byte 12 and ask the one at byte 16; passing
        // through String.valueOf keeps the float's short decimal form, so 1.1f becomes 1.1, not
        // 1.100000023841858.
        quotes.setBid(Double.parseDouble(String.valueOf(BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12))));
        quotes.setAsk(Double.parseDouble(String.valueOf(BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16))));
        String timeStr = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatter.setTimeZone(SymbolManager.getInstance().getCurrentSymbolHelper().getTimeZone());
        Date date = null;
        int time = BitConverter.ToInt32(Base64.decode(q, Base64.DEFAULT), 20);
        // The int at byte 20 counts seconds; widening to long before multiplying avoids int
        // overflow, which any count above 2147483 seconds would cause.
        date = new java.util.Date((long) time * 1000);
        // The tick time is written in the symbol's zone, as candle times are. It is compared below
        // with candle times through a zone-free parser, so both strings must use the same zone.
        timeStr = formatter.format(date);
        quotes.setTime(timeStr);
        BigDecimal newBid = new BigDecimal(quotes.getBid());
        BigDecimal newAsk = new BigDecimal(quotes.getAsk());

        // oldBid is the last close before this tick is applied, so both states compare with the
        // previous price.
        BigDecimal oldBid = new BigDecimal(candleEntityList.get(candleEntityList.size() - 1).Close);
        Log.e("newBid oldBid   ", newBid + " " + oldBid);
        //报价是否大于上次值，大于=1，否则=0
        newBidState = Double.compare((float) quotes.getBid(), candleEntityList.get(candleEntityList.size() - 1).Close) > 0 ? 1 : 0;

        //卖价是否大于上次收盘价，大于=1，否则=0
        newAskState = newAsk.compareTo(oldBid) > 0 ? 1 : 0;


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date nowDate = null;
        Date millisDate = null;
        BigDecimal high = new BigDecimal(candleEntityList.get(candleEntityList.size() - 1).High);
        BigDecimal low = new BigDecimal(candleEntityList.get(candleEntityList.size() - 1).Low);

        try {
            nowDate = format.parse(quotes.getTime());
            millisDate = format.parse(candleEntityList.get(candleEntityList.size() - 1).time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // klineType is added to the candle's start in millis, giving the end of its window.
        long millis = millisDate.getTime() + klineType;//当前K线周期的结束时间
        //不超过时间范围
        if (nowDate.getTime() >= millisDate.getTime() && nowDate.getTime() < millis) {
            candleEntityList.get(candleEntityList.size() - 1).Close = (float) quotes.getBid();
            //当前值大于最高值
            if (newBid.compareTo(high) > 0) {
                candleEntityList.get(candleEntityList.size() - 1).High = newBid.floatValue();
            }
            //当前值小于最低值
            if (newBid.compareTo(low) < 0) {
                candleEntityList.get(candleEntityList.size() - 1).Low = newBid.floatValue();
            }
            //超过了规定时间，生成新K线
        } else {

            CandleEntity candleEntity = new CandleEntity();
            candleEntity.Low = newBid.floatValue();
            candleEntity.High = newBid.floatValue();
            candleEntity.Open = newBid.floatValue();
            candleEntity.Close = newBid.floatValue();
            candleEntity.time=quotes.getTime();
            candleEntity.millis = getMillis(quotes.getTime());
            candleEntityList.add(candleEntity);
        }
        // The shared list itself is passed, and bid and ask go as each double's default string
        // form.
        klinDataCallBack.onUpdata(candleEntityList, newBidState, newAskState, quotes.getBid() + "", quotes.getAsk() + "");


    }

    //自定义K线数据回调接口
    public interface getKlinDataCallBack {
        /**
         * Called when a socket message is not valid JSON or when building the history list throws.
         */
        void onFaile();
        /**
         * newBidState and newAskState are 1 when bid or ask is above the previous close, otherwise
         * 0.
         */
        void onUpdata(List<CandleEntity> candleEntityList, int newBidState, int newAskState, String newBid, String newAsk);
        /**
         * Receives the shared list, which later ticks keep changing.
         */
        void onSuccessful(List<CandleEntity> candleEntityList);
        /**
         * Called for each accepted history reply before its result code is checked.
         */
        void begin();
    }

    /**
     * Static fields initialize in textual order at class load, so this executor exists before any
     * method runs despite being declared last.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();


}
