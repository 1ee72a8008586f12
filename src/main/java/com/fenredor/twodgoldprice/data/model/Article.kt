package com.fenredor.twodgoldprice.data.model

/**
 * One news item of the home screen; image and link are URLs.
 */
data class Article(
    val title: String?,
    val description: String?,
    val image: String?,
    val link: String?
)
