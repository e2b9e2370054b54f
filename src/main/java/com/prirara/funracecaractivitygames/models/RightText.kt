/*
 * Pairs a text name with its TextStyle, as read from JSON.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class RightText(
    @SerializedName("name")
    val name: String,
    @SerializedName("style")
    val style: TextStyle
)
