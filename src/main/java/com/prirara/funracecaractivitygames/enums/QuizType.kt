package com.prirara.funracecaractivitygames.enums

/**
 * The mode a quiz or blanks screen opens in. Screens pass quizType as an Int, and -1 there means
 * "not set", so no constant uses -1.
 */
enum class QuizType(val quizType: Int) {
    /**
     * Screens pass the Int, not the ordinal, so the order may change but the numbers must not.
     */
    LEARN(1),
    QUIZ(2),
    SCORES(3),
    REVIEW(4)
}
