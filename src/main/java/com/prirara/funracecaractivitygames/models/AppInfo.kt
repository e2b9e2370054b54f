/*
 * Holds one app's id, name, description and short URL, each read by Gson from the JSON key with
 * the same name.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName("appId")
    val appId: String,
    @SerializedName("appName")
    val appName: String,
    @SerializedName("appDescription")
    val appDescription: String,
    @SerializedName("appShortUrl")
    val appShortUrl: String
)
