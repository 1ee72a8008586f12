/*
 * Wraps the 3D results grouped by month under the key data.
 */
package com.fenredor.twodgoldprice.data.model

data class Calender3DByMonthResponse(
    val data: List<Calender3DByMonthItem>
)
