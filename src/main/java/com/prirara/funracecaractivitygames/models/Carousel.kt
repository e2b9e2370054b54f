/*
 * Holds carousel display settings (style, orientation, looping) read from JSON by Gson, and
 * passable as Serializable.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Carousel(
    @SerializedName("style") val style: Int,
    @SerializedName("orientation") val orientation: String,
    @SerializedName("isLoop") val isLoop: Boolean
) : Serializable
