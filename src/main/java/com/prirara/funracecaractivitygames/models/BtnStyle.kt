/*
 * Pairs a button's image string and text with a TextStyle, each mapped from the JSON key with the
 * same name.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class BtnStyle(
    @SerializedName("image")
    val image: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("style")
    val style: TextStyle
)
