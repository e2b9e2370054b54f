/*
 * Groups the visual settings read from the "parentalLock" JSON object: image strings, an accent
 * color, two Heading entries and three TextStyle entries.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class ParentalLockModel(
    @SerializedName("backgroundImage") val backgroundImage: String,
    @SerializedName("closeImage") val closeImage: String,
    @SerializedName("numberBg") val numberBg: String,
    @SerializedName("ansBg") val ansBg: String,
    @SerializedName("backspaceImage") val backspaceImage: String,
    @SerializedName("accentColor") val accentColor: String,
    @SerializedName("topHeading") val topHeading: Heading,
    @SerializedName("subHeading") val subHeading: Heading,
    @SerializedName("randomQuestionTextStyle") val randomQuestionTextStyle:TextStyle,
    @SerializedName("ansTextStyle") val ansTextStyle:TextStyle,
    @SerializedName("numberTextStyle") val numberTextStyle:TextStyle,
)
