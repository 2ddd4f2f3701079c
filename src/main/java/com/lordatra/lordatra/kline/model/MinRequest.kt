/*
 * Pairs a D payload with an integer t, mirroring KlineRequest's shape.
 */
package com.lordatra.lordatra.kline.model

data class MinRequest(
    val d: D,
    val t: Int
)
