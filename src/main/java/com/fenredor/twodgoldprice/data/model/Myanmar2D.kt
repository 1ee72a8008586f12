package com.fenredor.twodgoldprice.data.model

/**
 * One 2D day with its morning (am) and evening (pm) sessions. The flags may be null.
 */
data class Myanmar2D(
    val date: String?,
    val live: Boolean?,
    val is_current: Boolean?,
    val is_close_day: Boolean?,
    val am: Myanmar2DSession?,
    val pm: Myanmar2DSession?
)
