/*
 * Wraps the Thai lottery result, possibly null, under the key data.
 */
package com.fenredor.twodgoldprice.data.model

data class ThaiLotteryResponse(
    val data: ThaiLottery?
)
