/*
 * Wraps the month of 2D days returned under the key data.
 */
package com.fenredor.twodgoldprice.data.model

data class Calender2DByMonthResponse(
    val data: List<Calender2DByMonthItem>
)
