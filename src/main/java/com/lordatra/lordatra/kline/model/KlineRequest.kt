/*
 * Pairs a C payload with an integer t, structurally parallel to MinRequest.
 */
package com.lordatra.lordatra.kline.model

data class KlineRequest(
    val d: C,
    val t: Int
)
