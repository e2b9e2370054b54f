/*
 * Holds one quiz question: its text, an optional image and its list of answers.
 */
package com.prirara.funracecaractivitygames.models

import java.io.Serializable

data class QuizQuestionModel(val question: String, val image: String?, val answers: List<Answers>):
    Serializable
