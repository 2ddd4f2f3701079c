/*
 * Callbacks a socket connection reports: open, each text message, close, pong result.
 */
package com.lordatra.lordatra.commen

interface OnSocketConnetionStatus {
    fun onOpen()
    fun onMessage(data: String)
    fun onClose()
    fun onPong(pong: Boolean)
}
