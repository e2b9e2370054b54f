/*
 * Describes a label animation read from JSON: an integer style, a duration and a delay as doubles,
 * and a nested TextStyle.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class AnimatedLabel(

    @SerializedName("style")
    val style: Int,
    @SerializedName("animationDuration")
    val animationDuration: Double,
    @SerializedName("animationDelay")
    val animationDelay: Double,
    @SerializedName("textStyle")
    val textStyle: TextStyle
)
