package com.prirara.funracecaractivitygames.models

/**
 * Without annotations, Gson would match keys to these exact capitalised names; every field
 * defaults to null when absent.
 */
class AdMobIds(
    val BannerType: String? = null,
    val BannerID: String? = null,
    val InterstitialID: String? = null,
    val AppID: String? = null
)
