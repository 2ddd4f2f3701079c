/*
 * Immutable value of four strings and one integer, nested as MinRequest's payload.
 */
package com.lordatra.lordatra.kline.model

data class D(
    val e: String,
    val p: Int,
    val r: String,
    val s: String,
    val t:String
)
