package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One page of an Html module. file is the page's path under Assets/html/; the JSON "cellImage"
 * fills backgroundImage, as in ActivityMatchingModule. lockedGroupId is null for a free page.
 */
data class Content(
    @SerializedName("contentName") val contentName: String,
    @SerializedName("contentId") val contentId: Int,
    @SerializedName("contentDescription") val contentDescription: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("cellImage") val backgroundImage: String,
    @SerializedName("lockedGroupId") val lockedGroupId: String?,
    @SerializedName("file") val file: String
) : Serializable
