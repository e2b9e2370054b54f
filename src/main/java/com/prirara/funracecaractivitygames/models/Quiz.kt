/*
 * Holds one Gson-mapped record of six Boolean flags, each paired with a nullable Float. Every
 * property is nullable, so the type itself allows a key to be absent from the JSON.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * Each Float's key is its flag's key plus the suffix Probablity. The SerializedName strings must
 * match the JSON keys exactly, misspelling included, or Gson will not bind them.
 */
data class Quiz(
    @SerializedName("nextButton")        var nextButton: Boolean?,
    @SerializedName("nextButtonProbablity")        var nextButtonProbablity: Float?,
    @SerializedName("previousButton")        var previousButton: Boolean?,
    @SerializedName("previousButtonProbablity")        var previousButtonProbablity: Float?,
    @SerializedName("learnButton")        var learnButton: Boolean?,
    @SerializedName("learnButtonProbablity")        var learnButtonProbablity: Float?,
    @SerializedName("scoreButton")        var scoreButton: Boolean?,
    @SerializedName("scoreButtonProbablity")        var scoreButtonProbablity: Float?,
    @SerializedName("quizButton")        var quizButton: Boolean?,
    @SerializedName("quizButtonProbablity")        var quizButtonProbablity: Float?,
    @SerializedName("result")        var result: Boolean?,
    @SerializedName("resultProbablity")        var resultProbablity: Float?
)
