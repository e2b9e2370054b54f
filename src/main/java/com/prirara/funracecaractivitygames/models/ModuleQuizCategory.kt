/*
 * Holds one quiz category's display data, nested carousel and style, and its quizzes.
 */
package com.prirara.funracecaractivitygames.models

import java.io.Serializable

/**
 * quizCategories and rootPath are mutable and nullable, so they can be set after construction;
 * Java serialization also requires every nested type to be Serializable.
 */
data class ModuleQuizCategory(
    val bgImage: String,
    val carousel: Carousel,
    val categoryAudio: String,
    val categoryDesc: String,
    val categoryIcon: String,
    val categoryId: Int,
    val categoryName: String,
    val categoryQuiz: String,
    val categoryTitle: CategoryTitle,
    val cellImage: String,
    val configButton: ConfigButton,
    val style: TitleAndDescStyle,
    var quizCategories: List<QuizCategory>?,
    var rootPath: String? = null
) : Serializable
