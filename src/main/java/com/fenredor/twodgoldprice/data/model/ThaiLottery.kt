/*
 * One draw: its date text, a confirmation flag, and a nullable list of ThaiLotteryPrize entries.
 */
package com.fenredor.twodgoldprice.data.model

data class ThaiLottery(
    val date: String?,
    val is_confirm: Boolean?,
    val prize: List<ThaiLotteryPrize>?
)
