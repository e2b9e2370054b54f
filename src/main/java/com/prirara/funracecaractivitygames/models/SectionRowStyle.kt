/*
 * Styles one three-part line as left, center and right text, for QuizScoreScreen sections and
 * rows.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class SectionRowStyle(
    @SerializedName("leftText")
    val leftText: LeftText,
    @SerializedName("centerText")
    val centerText: CenterText,
    @SerializedName("rightText")
    val rightText: RightText
)
