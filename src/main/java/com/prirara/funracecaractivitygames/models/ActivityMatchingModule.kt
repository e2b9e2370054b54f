/*
 * Holds one matching-activity entry that Gson reads from JSON. Each property is bound to its key
 * through @SerializedName, so a Kotlin name can differ from its key, as backgroundImage does for
 * "cellImage". Implementing Serializable lets the record be passed as a Java-serialized value.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * matchingAreaImage is the only property typed Any?, so its key may hold any JSON value or null.
 */
data class ActivityMatchingModule(
    @SerializedName("contentName") val contentName: String,
    @SerializedName("activityId") val activityId: Int,
    @SerializedName("lockedGroupId") val lockedGroupId: String,
    @SerializedName("contentDescription") val contentDescription: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("backgroundColor") val backgroundColor: String,
    @SerializedName("cellImage") val backgroundImage: String,
    @SerializedName("file") val file: String,
    @SerializedName("screenBGColor") val screenBGColor: String,
    @SerializedName("screenBGImage") val screenBGImage: String,
    @SerializedName("crossButtonImage") val crossButtonImage: String,
    @SerializedName("matchingAreaColor") val matchingAreaColor: String,
    @SerializedName("matchingAreaImage") val matchingAreaImage: Any?,
    @SerializedName("lineColor") val lineColor: String,
    @SerializedName("boxColor") val boxColor: String,
    @SerializedName("labelStyle") val labelStyle: LabelStyle,
    @SerializedName("audio") val audio: String
) : Serializable
