package com.fenredor.twodgoldprice.data.model

/**
 * Body of the update check. version_code and force_update are numbers; every field may be null.
 */
data class AppVersion(
    val version_code: Int?,
    val version_name: String?,
    val title: String?,
    val description: String?,
    val store_url: String?,
    val apk_url: String?,
    val force_update: Int?,
    val rate_url: String?,
    val website: String?,
    val sure_number: String?,
    val advertisements: List<Advertisement>?
)
