/*
 * Holds one category's screen configuration as Gson reads it from JSON: each property is filled
 * from the key named in its annotation, and nested style, button, carousel and content objects
 * come from their own model types. Implementing Serializable lets an instance go through Java
 * serialization, which works only if every nested value is serializable too.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key "activities" fills activityMatchingModules, while every other property keeps its
 * own name. The untyped carouselAudio accepts any JSON shape. When Gson builds an instance, a
 * missing key can leave even a non-null property null.
 */
data class ModuleBlankCategory(
     @SerializedName("categoryTitle")
     val categoryTitle: CategoryTitle,
     @SerializedName("backgroundImage")
     val backgroundImage: String,
     @SerializedName("backgroundColor")
     val backgroundColor: String,
     @SerializedName("carouselAudio")
     val carouselAudio: Any?,
     @SerializedName("carousel")
     val carousel: Carousel,
     @SerializedName("style")
     val style: TitleAndDescStyle,
     @SerializedName("levelStyle")
     val levelStyle: TextStyle,
    @SerializedName("activityScreenTitleStyle")
    val activityScreenTitleStyle: TitleAndDescStyle? = null,
     @SerializedName("backgroundAudio")
     val backgroundAudio: String,
     @SerializedName("contents")
     val contents: List<Content>,
     @SerializedName("levelButton")
     val levelButton: ButtonStyle,
     @SerializedName("homeButton")
     val homeButton: ButtonStyle,
     @SerializedName("nextButton")
     val nextButton: ButtonStyle,
     @SerializedName("rightButtonImage")
     val rightButtonImage: String,
     @SerializedName("crossButtonImage")
     val crossButtonImage: String,
    @SerializedName("neutralButtonImage")
     val neutralButtonImage: String,
     @SerializedName("activities")
     val activityMatchingModules: List<ActivityMatchingModule>?
): Serializable
