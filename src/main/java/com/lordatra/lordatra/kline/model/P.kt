/*
 * One element of DX's list, holding five doubles and a string t.
 */
package com.lordatra.lordatra.kline.model

data class P(
    val c: Double,
    val h: Double,
    val l: Double,
    val o: Double,
    val t: String,
    val v: Double,
)
