package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable so it can travel inside the module models that go into Intents.
 */
data class TitleAndDescStyle(
    @SerializedName("titleStyle") val titleStyle: TextStyle
) : Serializable
