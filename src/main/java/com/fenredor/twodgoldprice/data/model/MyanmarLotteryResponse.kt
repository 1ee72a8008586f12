/*
 * Wraps the Myanmar lottery result, which may be null, under data.
 */
package com.fenredor.twodgoldprice.data.model

data class MyanmarLotteryResponse(
    val data: MyanmarLottery?
)
