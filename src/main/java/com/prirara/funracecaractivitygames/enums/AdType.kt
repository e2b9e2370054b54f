package com.prirara.funracecaractivitygames.enums

/**
 * The kind of ad a screen asks BaseActivity.showAds about.
 */
enum class AdType {
    BANNER,
    /**
     * The full-screen kind that ContentActivity checks on each page change.
     */
    INTERSTITIAL
}
