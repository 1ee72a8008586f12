package com.fenredor.twodgoldprice.data.model

/**
 * One price row: icon is a drawable resource, label the subtitle, value the formatted amount.
 */
data class MarketPrice(
    val icon: Int,
    val name: String,
    val label: String,
    val value: String,
    val currency: String = ""
)
