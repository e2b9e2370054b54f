// Stand-in for Play Core (com.google.android.play:core 1.x, not served here):
// com.google.android.play.core.review.ReviewInfo (used only as a type; none is ever made here).
package com.google.android.play.core.review

abstract class ReviewInfo
