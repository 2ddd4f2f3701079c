/*
 * Keeps one shared WebSocket connection to a fixed quote server and passes on its events.
 * connReceiveWebSocketData opens the connection. Each open, text message, pong and close then goes
 * to the listener set through setOnSocketConnertionStatus, and text messages are also posted on
 * the event bus under the "socket" key. sendMessage, sendPing, closeWebSocket and reconnetion act
 * on that same connection and do nothing until it exists.
 */
package com.lordatra.lordatra.http

import android.os.Handler
import android.util.Log

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.commen.OnSocketConnetionStatus

import io.crossbar.autobahn.websocket.WebSocketConnection
import io.crossbar.autobahn.websocket.WebSocketConnectionHandler
import io.crossbar.autobahn.websocket.types.WebSocketOptions

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KlineNetHelper {
    /**
     * Must be set through setOnSocketConnertionStatus before the connection fires any callback, or
     * the lateinit access throws.
     */
    private lateinit var onSocketConnetionStatus: OnSocketConnetionStatus
    private var wsc: WebSocketConnection? = null
    private val address = "wss://quotes.example:4433/quote"
    private var pingData: String = ""
    private val HEART_BEAT_RATE: Long = 2000
    /**
     * Handler() with no looper binds to the looper of the thread that first calls getInstance.
     */
    private val mHandler = Handler()
    private var sendTime = 0L
    /**
     * The heartbeat clears this before each ping, and onPong sets it; it is read one second after
     * the ping.
     */
    private var isPong = false
    private constructor()

    companion object {
        @Volatile
        private var instance: KlineNetHelper? = null

        // Double-checked locking: the @Volatile read skips the lock once set, and the second check
        // inside synchronized stops two threads both constructing.
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: KlineNetHelper().also { instance = it }
            }
    }


    fun connReceiveWebSocketData() {
        if (wsc == null) {
            wsc = WebSocketConnection()
        }
        var options = WebSocketOptions()
        // Frames up to 2,097,152 bytes (2 MiB), connect and receive timeouts of 10,000 ms,
        // reconnect interval of 50,000 ms.
        options.setMaxFramePayloadSize(1024 * 1024 * 2)
        options.setSocketConnectTimeout(1000 * 10)
        options.setSocketReceiveTimeout(1000 * 10)
        options.setReconnectInterval(50000);
        try {
            wsc?.connect(address, object : WebSocketConnectionHandler() {
                override fun onOpen() {
                    Log.e("KlineNetHelper", "打开连接")
                    onSocketConnetionStatus.onOpen()
                }

                override fun onMessage(payload: String?) {
                    // The bus receives the payload before the listener does.
                    LiveEventBus.get().with("socket", String::class.java).post(payload)
                    onSocketConnetionStatus.onMessage(payload!!)
                }



                override fun onPong(payload: ByteArray?) {
                    val pong = String(payload!!, Charsets.UTF_8)
                    isPong = true
                    onSocketConnetionStatus.onPong(isPong)
                    Log.e("onPong接收心跳", payload.size.toString()+pong)
                }

                override fun onClose(code: Int, reason: String?) {
                    onSocketConnetionStatus.onClose()
                    Log.e("KlineNetHelper", "连接关闭")
                }


            }, options)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    fun sendMessage(message: String) {
        wsc?.sendMessage(message)
    }

    fun sendPing(ping: String) {
        wsc?.sendPing(ping.toByteArray())
    }

    // Pings every HEART_BEAT_RATE ms and logs whether a pong came back within a second
    private val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {
            // With a 2000 ms rate, a run 1500 ms after the last send only reschedules itself.
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                isPong = false
                wsc?.sendPing(pingData.toByteArray())
                // Checks the pong flag after 1000 ms on a coroutine, so a pong that arrives later
                // still logs as failed.
                GlobalScope.launch {
                    delay(1000)
                    if (!isPong) {
                        Log.e("心跳失败", "")
                    } else {
                        Log.e("心跳保活", "")
                    }
                }
                sendTime = System.currentTimeMillis()
            }
            // Reposts itself on every run, so once started it repeats until it is removed from
            // mHandler.
            mHandler.postDelayed(this, HEART_BEAT_RATE)
        }
    }


    fun setOnSocketConnertionStatus(onSocketConnertionStatus: OnSocketConnetionStatus) {
        this.onSocketConnetionStatus = onSocketConnertionStatus
    }

    fun closeWebSocket() {
        if (wsc != null) {
            if (wsc != null) wsc!!.sendClose()
        }
    }
    fun reconnetion(){
        if (wsc != null) {
            if (wsc != null) wsc!!.reconnect()
        }
    }
}
