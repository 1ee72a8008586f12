package com.fenredor.twodgoldprice.data.model

/**
 * pending_numbers is declared non-null because callers read it without a null check.
 */
data class LuckyNumber(
    val lucky_number: String?,
    val last_5_days_2d: List<Myanmar2D>?,
    val pending_numbers: List<String>,
    val last_15_days_numbers_group: List<Int>?
)
