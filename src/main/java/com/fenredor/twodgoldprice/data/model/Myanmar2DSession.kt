package com.fenredor.twodgoldprice.data.model

/**
 * One session of a 2D day. Every value is kept as text.
 */
data class Myanmar2DSession(
    val two_d: String?,
    val set: String?,
    val `val`: String?,
    val modern: String?,
    val internet: String?,
    val tw: String?,
    val updated_at: String?
)
