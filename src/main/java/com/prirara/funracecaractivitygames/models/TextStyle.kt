package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable so it can travel inside other Serializable models. Unlike LabelStyle, size and
 * opacity are numbers.
 */
data class TextStyle(
    @SerializedName("fontFamily") val fontFamily: String,
    @SerializedName("size") val size: Int,
    @SerializedName("color") val color: String,
    @SerializedName("opacity") val opacity: Double
) : Serializable {

    /**
     * For styles built in code: fontStyle, textSize and fontColor fill fontFamily, size and color,
     * and the text is fully opaque. shadoWidth is not kept; it is nullable only so this
     * constructor differs from the primary one on the JVM.
     */
    constructor(fontStyle: String, textSize: Int, fontColor: String, shadoWidth: Double?) :
            this(fontStyle, textSize, fontColor, 1.0)
}
