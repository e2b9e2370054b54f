/*
 * Holds one module's configuration as decoded from JSON by Gson, with each property bound to the
 * key named in its SerializedName annotation rather than to its Kotlin name.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization covers the whole object graph, so ModuleTitle, Carousel, TitleAndDescStyle
 * and Category must also be serializable or writing fails. rootPath reads the "path" key and, like
 * the two flags, is mutable after decoding.
 */
data class ModuleCategory(
    @SerializedName("moduleTitle") val moduleTitle: ModuleTitle,
    @SerializedName("moduleId") val moduleId: String,
    @SerializedName("backgroundImage") val backgroundImage: String,
    @SerializedName("backgroundColor") val backgroundColor: String,
    @SerializedName("caroselAudio") val caroselAudio: String?,
    @SerializedName("showExtraButtons") var showExtraButtons: Boolean = true,
    @SerializedName("isScreenShotEnabled") var isScreenShotEnabled: Boolean = true,
    @SerializedName("carousel") val carousel: Carousel,
    @SerializedName("style") val style: TitleAndDescStyle,
    @SerializedName("backgroundAudio") val backgroundAudio: String,
    @SerializedName("categories") val categories: List<Category>,
    @SerializedName("path") var rootPath: String? = null

): Serializable
