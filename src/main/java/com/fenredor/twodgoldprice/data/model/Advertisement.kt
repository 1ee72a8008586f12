package com.fenredor.twodgoldprice.data.model

/**
 * type is "popup" or "banner". images is declared non-null because callers index it directly.
 */
data class Advertisement(
    val type: String?,
    val images: List<String>,
    val link: String?
)
