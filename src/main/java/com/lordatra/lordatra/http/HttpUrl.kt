/*
 * Holds websocket endpoint strings as companion constants; WEB_SOCKET3 is only a path, not a full
 * address.
 */
package com.lordatra.lordatra.http

class HttpUrl {
    companion object {
        /**
         * socket连接地址
         */
        val WEB_SOCKET1 = "wss://tradeapitest.quotes.example:4433/"
        val WEB_SOCKET2 = "wss://tradeapitest2.quotes.example:4443/quote"
        val WEB_SOCKET3 = "quote"
    }
}
