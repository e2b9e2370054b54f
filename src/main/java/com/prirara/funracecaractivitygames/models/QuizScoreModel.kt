/*
 * Holds one quiz score record: correct answers out of total questions.
 */
package com.prirara.funracecaractivitygames.models

import java.io.Serializable

data class QuizScoreModel(val score_quizID:String ,val date:String,val time:String, val correctAnswer:Int,val totalQuestions:Int):
    Serializable
