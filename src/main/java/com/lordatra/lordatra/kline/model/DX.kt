/*
 * Groups an integer, two strings and the list of P entries inside KlinModel.
 */
package com.lordatra.lordatra.kline.model

data class DX(
    val c: Int,
    val p: List<P>,
    val r: String,
    val s: String
)
