/*
 * Holds one module's manifest as read from JSON by Gson, with each property bound to the key given
 * in its SerializedName annotation.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "isDeleteable" feeds the property isDeletable, so renaming either side breaks that
 * binding; moduleVersion and isDeletable are the only nullable fields, defaulting to null when
 * built in Kotlin.
 */
data class ModuleManifest(
    @SerializedName("moduleId") val moduleId: String,
    @SerializedName("moduleVersion") val moduleVersion: Int? = null,
    @SerializedName("moduleName") val moduleName: String,
    @SerializedName("moduleBg") val moduleBg: String,
    @SerializedName("cellImage") val cellImage: String,
    @SerializedName("moduleTitle") val moduleTitle: ModuleTitle,
    @SerializedName("moduleIcon") val moduleIcon: String,
    @SerializedName("moduleDesc") val moduleDesc: String,
    @SerializedName("moduleAudio") val moduleAudio: String,
    @SerializedName("moduleType") val moduleType: String,
    @SerializedName("isDeleteable") val isDeletable: Boolean? = null,
    @SerializedName("isCategoryShown") val isCategoryShown: Boolean,
    @SerializedName("carousel") val carousel: Carousel,
    @SerializedName("style") val style: TitleAndDescStyle,
    @SerializedName("adMob") val adMob: AdMob,
)
