package com.lordatra.lordatra.main.model

// Property names mirror the keys of the quote payload.
data class D(
    val d: String,
    val k: Int,
    val o: String,
    val u: String,
    val v: String,
    val x: String,
    val z: String
)
