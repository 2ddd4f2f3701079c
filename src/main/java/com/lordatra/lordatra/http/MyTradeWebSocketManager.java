/*
 * Keeps one process-wide trade WebSocket connection and fans each incoming text message out to
 * three consumers in a fixed order: a type-based dispatcher, the "tradesocket" LiveEventBus
 * channel and a single OnSocketConnetionStatus listener. The dispatcher reads the integer "t"
 * field: type 15 is parsed into a ServerBean and stored on the App and the current symbol helper,
 * while types 8 and 1 are re-posted raw on their own channels. Open, close and pong events go only
 * to the listener. The connection object is created lazily on first connect and reused by the
 * send, ping, close and reconnect calls.
 */
package com.lordatra.lordatra.http;

import android.util.Log;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lordatra.lordatra.App;
import com.lordatra.lordatra.commen.OnSocketConnetionStatus;
import com.lordatra.lordatra.kline.model.ServerBean;
import com.lordatra.lordatra.kline.model.SymbolManager;
import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.main.model.AllShortModel;
import com.lordatra.lordatra.utils.DaoToModelUtils;
import com.lordatra.lordatra.utils.GsonUtils;

import io.crossbar.autobahn.websocket.WebSocketConnection;
import io.crossbar.autobahn.websocket.WebSocketConnectionHandler;
import io.crossbar.autobahn.websocket.types.WebSocketOptions;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易 tradeSocket
 */
public class MyTradeWebSocketManager {
    private static String TAG = "MyTradeWebSocketManager";
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MyTradeWebSocketManager webSocketManager;
    private WebSocketConnection wsc;
    private boolean isSuccess = false;


    private MyTradeWebSocketManager() {
    }

    public static MyTradeWebSocketManager getInstance() {
        if (webSocketManager == null) {
            synchronized (MyTradeWebSocketManager.class) {
                if (webSocketManager == null) {
                    webSocketManager = new MyTradeWebSocketManager();
                }
            }
        }
        return webSocketManager;
    }

    /**
     * 连接websocket并获取数据交換
     *
     * @param url
     */
    public void connReceiveWebSocketData(String url) {
        // The same WebSocketConnection is reused across calls. Options are rebuilt on every call
        // with a 2 MB frame limit, 5 s connect and 10 s receive timeouts and a 3 s reconnect
        // interval.
        if (wsc == null) {
            wsc = new WebSocketConnection();
        }
        WebSocketOptions options = new WebSocketOptions();

        // 最大帧长度
        options.setMaxFramePayloadSize(2048 * 1024);
        // 连接超时
        options.setSocketConnectTimeout(5 * 1000);
        // 接收超时
        options.setSocketReceiveTimeout(10 * 1000);
        // 重连间隔
        options.setReconnectInterval(3 * 1000);

        try {
            // Exceptions thrown by connect are only printed; callers learn the outcome through the
            // listener's onOpen or onClose.
            wsc.connect(url, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    // The listener is called without a null check in every callback here, so
                    // setOnSocketConnetionStatus must be called before connecting.
                    onSocketConnetionStatus.onOpen();
                    Log.e(TAG, "打开连接");
                }

                @Override
                public void onMessage(String message) {
                    Log.e(TAG, "交易接受消息" + message);
                    try {
                        // A message that is not a JSON object throws here; the error is printed
                        // and the raw text is still posted and passed to the listener below.
                        toInsertDao(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postBus(message);
                    onSocketConnetionStatus.onMessage(message);
                }


                @Override
                public void onPong(byte[] payload) {
                    String str = new String(payload);
                    Log.e("onPong接收心跳", payload.length + str);
                    onSocketConnetionStatus.onPong(true);
                }

                @Override
                public void onClose(int code, String reason) {
                    onSocketConnetionStatus.onClose();
                    Log.e(TAG, "连接关闭");
                }


            }, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 数据回传
     */
    private synchronized void postBus(String msg) {
        LiveEventBus.get()
                .with("tradesocket", String.class)
                .post(msg);
    }

    /**
     * 发送订阅的消息
     */
    public void sendMessage(String msg) {
        if (wsc != null) {
            wsc.sendMessage(msg);
        }
    }

    /**
     * 是否处于链接状态
     */
    public boolean isConnetion() {
        if (wsc != null) {
            return wsc.isConnected();
        }
        return false;
    }

    /**
     * 断开连接
     */
    public void closeWebSocket() {
        if (wsc != null) {
            wsc.sendClose();
        }
    }


    public void reconnetion() {
        if (wsc != null) {
            wsc.reconnect();
        }
    }

    /**
     * Drops only the static reference. This instance and its open connection remain, and the next
     * getInstance builds a new manager with no connection.
     */
    public void setWebSocketManagerisNull() {
        if (webSocketManager != null) {
            webSocketManager = null;
        }
    }

    /**
     * Sends the string's bytes in the platform default charset as the ping payload; the server's
     * pong arrives in onPong.
     */
    public void sendPind(String msg) {
        wsc.sendPing(msg.getBytes());
    }

    private OnSocketConnetionStatus onSocketConnetionStatus;

    public void setOnSocketConnetionStatus(OnSocketConnetionStatus onSocketConnetionStatus) {
        this.onSocketConnetionStatus = onSocketConnetionStatus;
    }


    /**
     * new BigDecimal(double) compares the exact binary values, so no decimal rounding takes place.
     * It returns true when price >= close. For example, (1.1, 1.1) gives true and (1.09, 1.1) gives
     * false.
     */
    private Boolean isCompareTo(double price, double close) {
        BigDecimal priceDecimal = new BigDecimal(price);
        BigDecimal closeDecimal = new BigDecimal(close);
        if (priceDecimal.compareTo(closeDecimal) < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 交易的报价数据
     *
     * @param msg
     */
    private void toInsertDao(String msg) throws JSONException {
        // Throws JSONException for text that is not a JSON object, and the exception propagates to
        // onMessage.
        JSONObject jsonObject = new JSONObject(msg);
        int t = 0;
        try {
            // A missing or non-integer "t" is printed and leaves t at 0. That value matches none
            // of the branches, so the message is only broadcast on "tradesocket".
            t = jsonObject.getInt("t");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (t == 15) {
            ServerBean serverBean = GsonUtils.parseJson(msg, ServerBean.class);
            Log.e("转换的t15  ", new Gson().toJson(serverBean));
            App.getInst().setServerBean(serverBean);
            SymbolManager.getInstance().getCurrentSymbolHelper().setServerBean(serverBean);
        }
        if(t == 8){
            LiveEventBus.get().with("t8",String.class).post(msg);
        }
        if(t == 1){
            LiveEventBus.get().with("t1",String.class).post(msg);
        }

    }

    /**
     * Copies a quote record into sortModel and sets direction flags by comparing against close.
     * With close 1.2340 and bid 1.2335, Type_B is 0; with ask 1.2345, Type_A is 1. The model is
     * then persisted through DaoToModelUtils.
     */
    private void insetSortDao(SortModel sortModel, AllShortModel.DBean dBean, String quotes, String trades, String name, int type) {
        sortModel.setAsk(dBean.getA());
        sortModel.setBid(dBean.getB());
        sortModel.setHigh(dBean.getH());
        sortModel.setLow(dBean.getL());
        sortModel.setOpen(dBean.getOp());
        sortModel.setClose(dBean.getCl());
        sortModel.setSpread(dBean.getY());
        sortModel.setDigits(dBean.getD());
        sortModel.setCurrency(dBean.getC());
        sortModel.setNameEn(dBean.getN());
        sortModel.setTradeMode(dBean.getU());
        sortModel.setQuoteSessions(quotes);
        sortModel.setTradeSessions(trades);
        sortModel.setNameCn(name);
        sortModel.setType(type);
        if (isCompareTo(sortModel.getBid(), sortModel.getClose())) {
            sortModel.setType_B(1);
        } else {
            sortModel.setType_B(0);
        }
        if (isCompareTo(sortModel.getAsk(), sortModel.getClose())) {
            sortModel.setType_A(1);
        } else {
            sortModel.setType_A(0);
        }
        DaoToModelUtils.insetSort(sortModel);
    }
}
