package com.lordatra.lordatra

import android.app.Application
import android.util.Log
import com.lordatra.lordatra.commen.OnSocketConnetionStatus
import com.lordatra.lordatra.http.HttpUrl
import com.lordatra.lordatra.http.MyWebSocketManager
import com.lordatra.lordatra.kline.model.ServerBean
import com.lordatra.lordatra.utils.GreendaoHelper
import com.zhouyou.http.EasyHttp
import com.haoge.easyandroid.EasyAndroid
import io.crossbar.autobahn.websocket.WebSocketConnection

/**
 * Opens the database, sets up HTTP and preferences, and connects the quote socket.
 * Addresses can be overridden with the system properties lordatra.http.url and lordatra.quote.url.
 */
class App : Application() {

    /** Set by the quote socket when it opens. */
    var wsc: WebSocketConnection? = null

    /** Server info (t=15) from either socket. */
    var serverBean: ServerBean? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else so getInst() works from here on. inst is lateinit, so getInst()
        // throws if it is called before onCreate.
        inst = this
        // Opened before any screen can run, so the DAO session exists for every later read.
        GreendaoHelper.init(this)
        EasyHttp.getInstance().setBaseUrl(System.getProperty("lordatra.http.url", "https://api.broker.example/"))
        EasyAndroid.init(this)

        val socket = MyWebSocketManager.getInstance()
        // The manager calls the listener without a null check, so it is set before connecting.
        socket.setOnSocketConnetionStatus(object : OnSocketConnetionStatus {
            override fun onOpen() {
                Log.i(TAG, "quote socket open")
            }

            override fun onMessage(data: String) {
            }

            override fun onClose() {
                Log.i(TAG, "quote socket closed")
            }

            override fun onPong(pong: Boolean) {
            }
        })
        socket.connReceiveWebSocketData(System.getProperty("lordatra.quote.url", HttpUrl.WEB_SOCKET2))
    }

    companion object {
        private const val TAG = "App"
        private lateinit var inst: App

        @JvmStatic
        fun getInst(): App = inst
    }
}
