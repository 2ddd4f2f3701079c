/*
 * Pairs one D value with an Int t; data-class equality compares both.
 */
package com.lordatra.lordatra.main.model

data class QuetesRespone(
    val d: D,
    val t: Int
)
