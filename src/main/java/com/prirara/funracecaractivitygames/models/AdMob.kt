/*
 * Holds the banner type and the banner and interstitial ad IDs, which Gson maps from capitalized
 * JSON keys.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class AdMob(
    @SerializedName("BannerType") val bannerType: String,
    @SerializedName("BannerID") val bannerID: String,
    @SerializedName("InterstitialID") val interstitialID: String
)
