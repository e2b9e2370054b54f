/*
 * Pairs a title's text with its TextStyle, read from JSON keys "name" and "style".
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ModuleTitle(
    @SerializedName("name") val name: String,
    @SerializedName("style") val style: TextStyle
) : Serializable
