package com.fenredor.twodgoldprice.data.model

/**
 * The update check split for the screens: the version itself, the first "popup" advertisement and
 * every "banner" advertisement. Stored as JSON, so the field names are part of the saved form.
 */
data class AppVersionResult(
    val appVersion: AppVersion?,
    val popupAd: Advertisement?,
    val bannerAds: List<Advertisement>?
)
