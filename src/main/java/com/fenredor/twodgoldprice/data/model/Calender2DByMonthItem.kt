package com.fenredor.twodgoldprice.data.model

/**
 * date has the same form as Calender2DDayItem.engDate (yyyy-MM-dd).
 */
data class Calender2DByMonthItem(
    val date: String?,
    val twoD: Myanmar2D?
)
