/*
 * Configures the start screen from JSON: a background image, an audio reference and seven
 * ButtonStyle entries, one per button.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class StartScreen(
    @SerializedName("bgImage")
    val bgImage: String,
    @SerializedName("audio")
    val audio: String,
    @SerializedName("startButton")
    val startButton: ButtonStyle,
    @SerializedName("shareButton")
    val shareButton: ButtonStyle,
    @SerializedName("premiumButton")
    val premiumButton: ButtonStyle,
    @SerializedName("headerPremiumButton")
    val headerPremiumButton: ButtonStyle,
    @SerializedName("restoreButton")
    val restoreButton: ButtonStyle,
    @SerializedName("rateButton")
    val rateButton: ButtonStyle,
    @SerializedName("moreAppsButton")
    val moreAppsButton: ButtonStyle
)
