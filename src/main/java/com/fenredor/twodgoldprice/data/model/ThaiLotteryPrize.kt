/*
 * One prize tier of a draw: name, prize and size as text, plus its numbers.
 */
package com.fenredor.twodgoldprice.data.model

data class ThaiLotteryPrize(
    val name: String?,
    val prize: String?,
    val size: String?,
    val numbers: List<String>?
)
