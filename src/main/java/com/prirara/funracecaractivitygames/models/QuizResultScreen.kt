/*
 * Holds the text, audio, background and style settings for the quiz result screen, with Gson
 * mapping each property to the JSON key in its SerializedName.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike QuizQAScreen, every property here is non-null with no default, and the class is not
 * Serializable.
 */
data class QuizResultScreen(
    @SerializedName("background") val background:String,
    @SerializedName("audio") val audio:String,
    @SerializedName("heading") val heading:String,
    @SerializedName("headingTextStyle") val headingTextStyle:TextStyle,
    @SerializedName("totalQuestionText") val totalQuestionText:TextStyle,
    @SerializedName("rightText") val rightText:TextStyle,
    @SerializedName("wrongText") val wrongText:TextStyle,
    @SerializedName("rightNoText") val rightNoText:TextStyle,
    @SerializedName("wrongNoText") val wrongNoText:TextStyle,
    @SerializedName("endButton") val endButton:BtnStyle,
    @SerializedName("nextLevelButton") val nextLevelButton:BtnStyle,
    @SerializedName("reviewButton") val reviewButton:BtnStyle

)
