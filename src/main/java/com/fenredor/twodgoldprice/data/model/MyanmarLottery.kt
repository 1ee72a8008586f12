package com.fenredor.twodgoldprice.data.model

/**
 * image holds the URLs of the result pages.
 */
data class MyanmarLottery(
    val image: List<String>?
)
