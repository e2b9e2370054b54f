/*
 * Describes the quiz score screen's look as Gson-mapped JSON: background, audio, heading, back
 * button, and separate styles for section and row lines.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class QuizScoreScreen(
    @SerializedName("background")
    val background: String,
    @SerializedName("audio")
    val audio: String,
    @SerializedName("heading")
    val heading: Heading,
    @SerializedName("backButton")
    val backButton: BtnStyle,
    @SerializedName("sectionStyle")
    val sectionStyle: SectionRowStyle,
    @SerializedName("rowStyle")
    val rowStyle: SectionRowStyle
)
