/*
 * Wraps the list of 3D draws returned under the key data.
 */
package com.fenredor.twodgoldprice.data.model

data class Calender3DResponse(
    val data: List<Myanmar3D>
)
