/*
 * Holds one category's screen configuration decoded from JSON by Gson, including its content list
 * and optional activity and video lists.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * activityMatchingModules and videoList read the "activities" and "videos" keys and are nullable,
 * so callers must handle absent lists. carouselAudio is typed Any?, so serializing it works only
 * if its runtime value is serializable.
 */
data class ModuleContent(
    @SerializedName("categoryTitle") val categoryTitle: CategoryTitle,
    @SerializedName("backgroundImage") val backgroundImage: String,
    @SerializedName("backgroundColor") val backgroundColor: String,
    @SerializedName("carouselAudio") val carouselAudio: Any?,
    @SerializedName("carousel") val carousel: Carousel,
    @SerializedName("style") val style: TitleAndDescStyle,
    @SerializedName("activityScreenTitleStyle") val activityScreenTitleStyle: TitleAndDescStyle? = null,
    @SerializedName("backgroundAudio") val backgroundAudio: String,
    @SerializedName("contents") val contents: List<Content>,
    @SerializedName("activities") val activityMatchingModules: List<ActivityMatchingModule>?,
    @SerializedName("videos") val videoList: List<VideoModuleCategory>?

): Serializable
