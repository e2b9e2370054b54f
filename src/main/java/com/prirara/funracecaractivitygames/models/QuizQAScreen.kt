/*
 * Holds the styling of the quiz question screen read from JSON, with each property bound by Gson
 * to the key in its SerializedName; it is Serializable so the whole config can travel as one
 * object.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, defaulting to an empty string for paths and to null for styles.
 */
data class QuizQAScreen(

   @SerializedName("audio") val audio: String?="",

   @SerializedName("bgImage") val bgImage: String?="",

   @SerializedName("buttonBack") val buttonBack: ButtonStyle?=null,

   @SerializedName("buttonNext") val buttonNext: ButtonStyle?=null,

   @SerializedName("buttonQuit") val buttonQuit: ButtonStyle?=null,

   @SerializedName("buttonShare") val buttonShare: ButtonStyle?=null,

   @SerializedName("optionImage") val optionImage: String?="",

   @SerializedName("optionStyle") val optionStyle: TextStyle?=null,

   @SerializedName("questionBackground") val questionBackground: String?="",

   @SerializedName("questionNumberStyle") val questionNumberStyle: TextStyle?=null,

   @SerializedName("questionTextStyle") val questionTextStyle: TextStyle?=null,

   @SerializedName("titleStyle") val titleStyle: TextStyle?=null



): Serializable
