/*
 * Holds app-wide settings parsed from JSON by Gson, with each property bound to its JSON key by
 * @SerializedName. It covers audio, images, ads, layout flags and nested settings objects for the
 * title, style, carousel, start screen, intro and app info. Most properties are read-only, but the
 * mute icons and default button images are var, so they can be replaced after parsing.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class Manifest (
    @SerializedName("version") val version: Double,
    @SerializedName("analytics") val analytics: String,
    @SerializedName("admob") val admob: String,
    @SerializedName("defaultButtonAudio") val defaultButtonAudio: String,
    @SerializedName("defaultCarouselAudio") val defaultCarouselAudio: String,
    @SerializedName("transparencyFactor") val transparencyFactor: Double,
    @SerializedName("bgImage") val bgImage: String,
    @SerializedName("cellImage") val cellImage: String,
    @SerializedName("audio") val audio: String,
    @SerializedName("sequence") val sequence: List<String>,

    @SerializedName("globalMuteIcon") var globalMuteIcon: String = "global-mute-icon.png",
    @SerializedName("globalUnmuteIcon") var globalUnmuteIcon: String = "global-unmute-icon.png",

    @SerializedName("defaultExitButtonImage") var defaultExitButtonImage: String,
    @SerializedName("defaultNextContentImage") var defaultNextContentImage: String,
    @Transient @SerializedName("defaultBackContentImage") var defaultBackContentImage: String? = null,
    @SerializedName("defaultScreenshotButtonImage") var defaultScreenshotButtonImage: String,

    @SerializedName("isModuleShown") val isModuleShown: Boolean,
    @SerializedName("showIntro") val showIntro: Boolean,
    @SerializedName("isAllAppMembershipAvailable") val isAllAppMembershipAvailable: Boolean = false,
    @SerializedName("mainLockedGroupId") val mainLockedGroupId: String,
    @SerializedName("defaultXYHtmlButtons") val defaultXYHtmlButtons: DefaultXYHtmlButtons,
    @SerializedName("adMob") val adMob: AdMob,
    @SerializedName("moduleTitle") val moduleTitle: ModuleTitle,
    @SerializedName("style") val style: TitleAndDescStyle, //title-description style
    @SerializedName("carousel") val carousel: Carousel,

    @SerializedName("quizRightTickImage") val quizRightTickImage: String,
    @SerializedName("quizWrongTickImage") val quizWrongTickImage: String,

    @SerializedName("startScreen") val startScreen: StartScreen,
    @SerializedName("intro") val intro: Intro,
    @SerializedName("appInfo") val appInfo: AppInfo,
    @SerializedName("appOrientation") val appOrientation: String,
)
