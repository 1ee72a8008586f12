package com.fenredor.twodgoldprice.data.model

/**
 * Posted on RxBus to switch the landing page: 1 = 2D results, 3 = 3D results, 4 = Thai lottery.
 */
data class NavigationEvent(val page: Int)
