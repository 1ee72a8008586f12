package com.fenredor.twodgoldprice.data.model

/**
 * One month (1 to 12) of the 3D year grid; threeDList stays null until results arrive.
 */
class Calender3DMonthItem(
    val month: Int,
    var threeDList: List<Myanmar3D>?
)
