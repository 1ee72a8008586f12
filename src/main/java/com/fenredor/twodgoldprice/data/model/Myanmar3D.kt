package com.fenredor.twodgoldprice.data.model

import com.google.gson.annotations.SerializedName

/**
 * One 3D draw. The JSON flags is_current and is_close_day are read through functions; a missing
 * is_current counts as false.
 */
data class Myanmar3D(
    val date: String?,
    val three_d: String?,
    @SerializedName("is_current") private val current: Boolean?,
    @SerializedName("is_close_day") private val closeDay: Boolean?
) {
    fun is_current(): Boolean = current == true

    fun is_close_day(): Boolean? = closeDay
}
