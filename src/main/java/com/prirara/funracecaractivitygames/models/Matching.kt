/*
 * Carries a next-button flag and its probability, read from the JSON keys given by
 * @SerializedName.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class Matching(

    @SerializedName("nextButton")
    var nextButton: Boolean?,
    @SerializedName("nextButtonProbablity")
    var nextButtonProbablity: Float?
)
