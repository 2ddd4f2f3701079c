/*
 * Immutable holder of nine fields: four Double prices, two Int type codes and three Strings.
 */
package com.lordatra.lordatra.main.model

data class HomeModel(
    val buy_price: Double,
    val magin: String,
    val max_price: Double,
    val min_price: Double,
    val sell_price: Double,
    val type_cn: String,
    val type_en: String,
    val type_buy: Int,
    val type_sell: Int
)
