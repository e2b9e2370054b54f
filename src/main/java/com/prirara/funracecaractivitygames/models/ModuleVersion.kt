/*
 * Holds one module id and its optional version number, mapped from JSON by Gson and Serializable.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ModuleVersion(
    @SerializedName("moduleId") val moduleId: String,
    @SerializedName("moduleVersion") val moduleVersion: Int? = null
) : Serializable
