package com.fenredor.twodgoldprice.data.model

/**
 * Home screen data. Every part is a data class, so two responses compare equal by content.
 */
data class HomeResponse(
    val thai_lottery: ThaiLotteryPrize?,
    val threeD: Myanmar3D?,
    val twoD: Myanmar2D?,
    val price_rate: PriceRate?,
    val articles: List<Article>?
)
