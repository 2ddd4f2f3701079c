/*
 * Immutable value holding two integers and a string, nested as KlineRequest's payload.
 */
package com.lordatra.lordatra.kline.model

data class C(
    val l : Int,
    val p: Int,
    val s: String
)
