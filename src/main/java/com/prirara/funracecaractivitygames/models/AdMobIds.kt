package com.prirara.funracecaractivitygames.models

/**
 * Without annotations, Gson would match keys to these exact names; every field defaults to null
 * when absent.
 */
class AdMobIds(
    val BannerType: String? = null,
    val bannerID: String? = null,
    val interstitialID: String? = null,
    val appID: String? = null
)
