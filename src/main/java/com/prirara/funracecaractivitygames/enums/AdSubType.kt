package com.prirara.funracecaractivitygames.enums

/**
 * The place an ad would show; BaseActivity.showAds maps each one to its switch and probability in
 * the ads frequency config.
 */
enum class AdSubType {
    ACTIVITY_BANNER,
    ACTIVITY_INTER,
    CATEGORY_BANNER,
    CATEGORY_INTER,
    QUIZ_NEXT,
    QUIZ_PREV,
    QUIZ_LEARN,
    QUIZ_SCORE,
    QUIZ_RESULT,
    MATCHING_NEXT,
    BLANKS_COMPLETED,
    BLANKS_LEARN,
    BLANKS_QUIZ,
    BLANKS_SCORE,
    BLANKS_NEXT,
    /**
     * Asked about by ContentActivity on every page change, together with AdType.INTERSTITIAL.
     */
    HTML
}
