/*
 * Holds the ad settings that Gson parses from JSON. Each SerializedName gives the exact JSON key,
 * including capitalized keys such as Banner and Quiz. The per-game settings sit in nested Quiz,
 * Matching, Blanks and Html objects.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * Only qurekaEnabled is non-null. Every other field is nullable, so callers must handle keys
 * missing from the JSON.
 */
data class AdsFrequencyModel(
    @SerializedName("adsEnabled")
    var adsEnabled: Boolean?,
    @SerializedName("qurekaEnabled")
    var qurekaEnabled: Boolean = false,
    @SerializedName("adsDisplayDelay")
    var adsDisplayDelay: Int?,
    @SerializedName("activityListing")
    var activityListing: Boolean?,
    @SerializedName("activityListingProbablity")
    var activityListingProbablity: Float?,
    @SerializedName("categoryListing")
    var categoryListing: Boolean?,
    @SerializedName("categoryListingProbablity")
    var categoryListingProbablity: Float?,
    @SerializedName("Banner")
    var banner: Boolean?,
    @SerializedName("categoryListingBanner")
    var categoryListingBanner: Boolean?,
    @SerializedName("activityListingBanner")
    var activityListingBanner: Boolean?,
    @SerializedName("Quiz")
    var quiz: Quiz?,
    @SerializedName("Matching")
    var matching: Matching?,
    @SerializedName("Blanks")
    var blanks: Blanks?,
    @SerializedName("Html")
    var html: Html?,
)
