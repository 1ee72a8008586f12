package com.fenredor.twodgoldprice.data.model

/**
 * data lists the prizes the checked number won; null or empty means it won nothing.
 */
data class CheckThaiLotteryResponse(
    val data: List<ThaiLotteryPrize>?,
    val message: String?
)
