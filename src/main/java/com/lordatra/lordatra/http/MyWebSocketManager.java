/*
 * Keeps one shared WebSocket connection to a quote server and fans out each incoming text message
 * three ways: to local storage handling, to the "socket" event bus, and to a registered status
 * listener. connReceiveWebSocketData opens the connection, and its handler forwards open, message,
 * pong and close events to the listener set through setOnSocketConnetionStatus. The handlers call
 * that listener without a null check, so it must be set before connecting. On each message,
 * toInsertDao seeds the symbol table from a type-5 snapshot, but only while that table is empty,
 * and stores server info from type-15 messages. The remaining methods send, ping, close or
 * reconnect through the same connection object when it exists.
 */
package com.lordatra.lordatra.http;

import android.util.Log;

import com.google.gson.Gson;
import com.haoge.easyandroid.easy.EasySharedPreferences;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lordatra.lordatra.App;
import com.lordatra.lordatra.commen.OnSocketConnetionStatus;
import com.lordatra.lordatra.kline.model.ServerBean;
import com.lordatra.lordatra.kline.model.SymbolManager;
import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.main.model.AllShortModel;
import com.lordatra.lordatra.quote.model.OptionalBean;
import com.lordatra.lordatra.utils.DaoToModelUtils;
import com.lordatra.lordatra.utils.GsonUtils;

import io.crossbar.autobahn.websocket.WebSocketConnection;
import io.crossbar.autobahn.websocket.WebSocketConnectionHandler;
import io.crossbar.autobahn.websocket.types.WebSocketOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebSocketManager {
    private static String TAG = "webSocketManager";
    /**
     * Volatile together with the double-checked locking in getInstance means other threads never
     * see a partly built instance.
     */
    private static volatile MyWebSocketManager webSocketManager;
    private OnSocketConnetionStatus onSocketConnetionStatus;
    /**
     * Created lazily on the first connect and then reused by every later connect, send, ping,
     * close and reconnect call.
     */
    private WebSocketConnection wsc;
    private boolean isSuccess = false;

    private MyWebSocketManager() {

    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from creating two managers.
     */
    public static MyWebSocketManager getInstance() {
        if (webSocketManager == null) {
            synchronized (MyWebSocketManager.class) {
                if (webSocketManager == null) {
                    webSocketManager = new MyWebSocketManager();
                }
            }
        }
 
        return webSocketManager;
    }

    /**
     * Each call builds fresh options but reuses the existing connection object. Any exception
     * thrown by connect is printed and swallowed, so the caller gets no failure signal and the
     * listener simply never receives onOpen.
     */
    public void connReceiveWebSocketData(String websockterurl) {
        if (wsc == null) {
            wsc = new WebSocketConnection();
        }
        WebSocketOptions options = new WebSocketOptions();
        // 2 * 1024 * 1024 = 2,097,152 bytes. This size matters because the full type-5 symbol
        // snapshot arrives as a single text frame.
        options.setMaxFramePayloadSize(2 * 1024 * 1024);//设置接收消息的最大长度
        options.setSocketConnectTimeout(5000);//设置连接超时
        options.setSocketReceiveTimeout(10000);//设置接收超时
        // The wait between reconnect attempts, in milliseconds, the same unit as the two timeouts
        // above.
        options.setReconnectInterval(3000);
        try {
            wsc.connect(websockterurl, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    // Publishes the live connection on the App object so that code outside this
                    // manager can reach it once it is open.
                    App.getInst().setWsc(wsc);
                    onSocketConnetionStatus.onOpen();
                    Log.e(TAG, "打开连接");
                }

                @Override
                public void onMessage(String payload) {
                    // A payload that is not valid JSON makes toInsertDao throw. The exception is
                    // caught here, so the raw payload still reaches the event bus and the
                    // listener.
                    try {
                        toInsertDao(payload);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postBus(payload);
                    onSocketConnetionStatus.onMessage(payload);
                }

                @Override
                public void onPong(byte[] payload) {
                    // The bytes are decoded with the platform default charset for logging only.
                    // The listener is told true whatever the pong contains.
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
     * 将收到的原始消息发送到 "socket" 事件总线
     */
    private synchronized void postBus(String payload) {
        LiveEventBus.get()
                .with("socket", String.class)
                .post(payload);
    }


    /**
     * Messages are silently dropped when no connection object exists. This method does not check
     * isConnected, so a message sent on a closed connection is left to the library to handle.
     */
    public void sendMessage(String message) {
        if (wsc != null) {
            wsc.sendMessage(message);
        }

    }


    public boolean isConnetion() {
        if (wsc != null) {
            return wsc.isConnected();
        }
        return false;
    }

    /**
     * This only starts the close handshake. The connection object is kept, so reconnetion can
     * reuse it afterwards.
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
     * After this, getInstance builds a new manager with no connection and no listener. The old
     * manager's connection is not closed here.
     */
    public void setWebSocketManagerisNull() {
        if (webSocketManager != null) {
            webSocketManager = null;
        }
    }


    /**
     * The text is converted with the platform default charset before being sent as the ping
     * payload.
     */
    public void sendPind(String msg) {
        if (wsc != null) {
            wsc.sendPing(msg.getBytes());
        }
    }


    public void setOnSocketConnetionStatus(OnSocketConnetionStatus status) {
        this.onSocketConnetionStatus = status;
    }

    /**
     * 判断 value1 是否大于等于 value2
     */
    private Boolean isCompareTo(double value1, double value2) {
        // new BigDecimal(double) keeps the exact binary value of each double, so equal doubles
        // compare equal. For example, 1948.0 against 1948.0 gives compareTo 0, which returns true.
        BigDecimal bigDecimal = new BigDecimal(value1);
        BigDecimal price = new BigDecimal(value2);
        return bigDecimal.compareTo(price) >= 0;
    }

    /**
     * Returns early for no message type. The JSONObject constructor throws on a payload that is
     * not JSON, and that exception propagates to onMessage.
     */
    private void toInsertDao(String payload) throws JSONException {
        JSONObject jsonObject = new JSONObject(payload);
        int type = 0;

        try {
            type = jsonObject.getInt("t");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole stored list is loaded here only to test whether it is empty.
        List<SortModel> sortModels = DaoToModelUtils.getSortModelAllList();
        // Only a type-5 message that arrives while the local table is empty seeds the database;
        // later type-5 messages leave stored rows untouched. If "t" is absent or not an int, type
        // stays 0 and nothing is written.
        if (type == 5 && sortModels.size()==0) {
            //清空数据库
            DaoToModelUtils.deleteSort();
            try {
                // Any exception while parsing or inserting is caught below. Rows inserted before
                // the failure remain, while the preference save and the "setGreendao" post are
                // skipped.
                AllShortModel modelData = GsonUtils.parseJson(payload, AllShortModel.class);
                List<String> opList = new ArrayList<>();
                // Symbols marked optional are appended to this stored list without checking for
                // entries that are already there.
                OptionalBean optionalBean = EasySharedPreferences.load(OptionalBean.class);
                int size = modelData.getD().size();
                for (int i = 0; i < size; i++) {
                    SortModel sortModel = new SortModel();
                    //报价时段
                    String quotes = new Gson().toJson(modelData.getD().get(i).getQ());
                    //交易时段
                    String trades = new Gson().toJson(modelData.getD().get(i).getT());
                    // Names not listed fall to default and are not stored. Metals and oils get
                    // type 2 and indices get type 3. XAUUSD, XAGUSD, UKOIL, US500 and DollarIndex
                    // are the ones added to the optional list, and only XAUUSD and UKOIL are
                    // marked recommended.
                    switch (modelData.getD().get(i).getN()) {
                        case "XAUUSD":
                            sortModel.setIsRecommend(true);
                            sortModel.setIsOptional(true);
                            opList.add("XAUUSD");
                            optionalBean.getList().add("XAUUSD");
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "伦敦金", 2);
                            break;
                        case "XAGUSD":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(true);
                            opList.add("XAGUSD");
                            optionalBean.getList().add("XAGUSD");
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "伦敦银", 2);
                            break;
                        case "USOIL":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "美国西德克萨斯中质原油", 2);
                            break;
                        case "UKOIL":
                            sortModel.setIsRecommend(true);
                            sortModel.setIsOptional(true);
                            opList.add("UKOIL");
                            optionalBean.getList().add("UKOIL");
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "布伦特原油", 2);
                            break;
                        case "SILVER":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "伦敦银", 2);
                            break;
                        case "GOLD":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "伦敦金", 2);
                            break;
                        case "US30":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "道琼斯工业平均指数", 3);
                            break;
                        case "HK50":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "香港股票指数", 3);
                            break;
                        case "NAS100":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "纳斯达克100指数", 3);
                            break;
                        case "US500":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(true);
                            opList.add("US500");
                            optionalBean.getList().add("US500");
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "标准普尔500指数", 3);
                            break;
                        case "GER30":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "德国指数", 3);
                            break;
                        //日本日经225指数
                        case "JPN225":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(false);
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "日本日经225指数", 3);
                            break;
                        //美元指数
                        case "DollarIndex":
                            sortModel.setIsRecommend(false);
                            sortModel.setIsOptional(true);
                            opList.add("DollarIndex");
                            optionalBean.getList().add("DollarIndex");
                            insetSortDao(sortModel, modelData.getD().get(i), quotes, trades, "美元指数", 3);
                            break;
                        default:
                            break;
                    }
                }
                Log.e("添加到自选的数据", new Gson().toJson(opList));
                // The optional list is persisted once, after the loop, and then "setGreendao" is
                // posted so that listeners reload only after all rows have been inserted.
                optionalBean.apply();
                LiveEventBus.get().with("setGreendao", Integer.class).post(1);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("添加数据到数据库", "方法错误");
            }
        }

        // A type-15 message carries server info. It replaces the ServerBean held by App and by the
        // current symbol helper, and it is handled whether or not a snapshot was stored.
        if (type == 15) {
            ServerBean serverBean = GsonUtils.parseJson(payload, ServerBean.class);
            Log.e("转换的t15  ", new Gson().toJson(serverBean));
            App.getInst().setServerBean(serverBean);
            SymbolManager.getInstance().getCurrentSymbolHelper().setServerBean(serverBean);
        }
    }

    /**
     * Copies the quote fields from dBean into sortModel, adds the session JSON and the given
     * Chinese name and type, derives the direction flags, and inserts the row. For example, with
     * bid 1950.3, ask 1947.9 and close 1948.0, Type_B becomes 1 and Type_A becomes 0. A price
     * equal to close also gives 1.
     */
    private void insetSortDao(SortModel sortModel, AllShortModel.DBean dBean, String quotes, String trades, String Name, int Type) {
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
        sortModel.setNameCn(Name);
        sortModel.setType(Type);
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
