/*
 * Holds on/off flags for next, learn, score, quiz and completed, each paired with a Float read
 * from its own JSON key.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and mutable. Gson leaves a property null when its key is missing from
 * the JSON, so callers must check each Boolean and Float before using it.
 */
data class Blanks(
        @SerializedName("nextButton")
        var nextButton: Boolean?,
        @SerializedName("nextButtonProbablity")
        var nextButtonProbablity: Float?,

        @SerializedName("learnButton")
        var learnButton: Boolean?,
        @SerializedName("learnButtonProbablity")
        var learnButtonProbablity: Float?,

        @SerializedName("scoreButton")
        var scoreButton: Boolean?,
        @SerializedName("scoreButtonProbablity")
        var scoreButtonProbablity: Float?,

        @SerializedName("quizButton")
        var quizButton: Boolean?,
        @SerializedName("quizButtonProbablity")
        var quizButtonProbablity: Float?,

        @SerializedName("completed")
        var completed: Boolean?,
        @SerializedName("completedProbablity")
        var completedProbablity: Float?)
