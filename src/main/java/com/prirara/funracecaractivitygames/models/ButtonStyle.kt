/*
 * Button look with an audio value; as it is Serializable, its TextStyle must also be Serializable.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * audio is typed Any?, so Gson keeps whatever JSON value arrives, such as a string, map or null.
 */
data class ButtonStyle(@SerializedName("audio")
                       val audio:Any?,
                       @SerializedName("image")
                       val image: String,
                       @SerializedName("text")
                       val text: String,
                       @SerializedName("style")
                       val style: TextStyle
    ) : Serializable
