package com.fenredor.twodgoldprice.data.model

/**
 * month is 1 to 12.
 */
data class Calender3DByMonthItem(
    val month: Int,
    val threeD: List<Myanmar3D>
)
