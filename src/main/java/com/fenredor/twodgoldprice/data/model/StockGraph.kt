/*
 * One timestamped two_d value, kept as text, with a nullable confirmation flag.
 */
package com.fenredor.twodgoldprice.data.model

data class StockGraph(
    val datetime: String?,
    val two_d: String?,
    val is_confirm: Boolean?
)
