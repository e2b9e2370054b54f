package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One video of a Video module; videoUrl holds the YouTube video id. Serializable so it can travel
 * inside ModuleContent.
 */
data class VideoModuleCategory(
    @SerializedName("videoName") val videoName: String,
    @SerializedName("videoId") val videoId: Int,
    @SerializedName("videoUrl") val videoUrl: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("cellImage") val cellImage: String
) : Serializable
