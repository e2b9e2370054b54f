// Stand-in for Play Core (com.google.android.play:core 1.x, not served here):
// com.google.android.play.core.review.ReviewManager.
package com.google.android.play.core.review

import android.app.Activity
import com.google.android.play.core.tasks.Task

interface ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo>

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void>
}
