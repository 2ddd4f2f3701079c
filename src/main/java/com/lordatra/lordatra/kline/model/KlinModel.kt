/*
 * Outer record that nests one DX under d beside two integers.
 */
package com.lordatra.lordatra.kline.model

data class KlinModel(
    val d: DX,
    val r: Int,
    val t: Int
)
