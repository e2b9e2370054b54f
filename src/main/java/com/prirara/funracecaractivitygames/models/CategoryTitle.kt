/*
 * Pairs a category title's text with its TextStyle, both read from JSON.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoryTitle(
    @SerializedName("name") val name: String,
    @SerializedName("style") val style: TextStyle
):Serializable
