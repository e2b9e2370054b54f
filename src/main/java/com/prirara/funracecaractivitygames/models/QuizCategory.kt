/*
 * Describes one quiz entry mapped from JSON by Gson, including a nested QuizQAScreen, and it is
 * Serializable so Java serialization can write it out.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QuizCategory(
    @SerializedName("lockedGroupId")
    var lockedGroupId: String? = "",
    @SerializedName("questions")       val questions: String? = "",
    @SerializedName("quizDesc")        val quizDesc: String? = "",
    @SerializedName("quizIcon")        val quizIcon: String? = "",
    @SerializedName("quizId")        val quizId: Int? = 0,
    @SerializedName("quizName")        val quizName: String? = "",
    @SerializedName("quizQAScreen")        val quizQAScreen: QuizQAScreen? = QuizQAScreen()

) : Serializable {
    /**
     * Because appAd is Transient, Java serialization and Gson's default settings both skip it. It
     * comes back null after either one reads the object.
     */
    @Transient
    var appAd: AppAd? = null

}
