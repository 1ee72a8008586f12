/*
 * Wraps the list of 2D days returned under the key data.
 */
package com.fenredor.twodgoldprice.data.model

data class Calender2DResponse(
    val data: List<Myanmar2D>
)
