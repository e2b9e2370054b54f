// Stand-in for Play Core (com.google.android.play:core 1.x, not served here):
// com.google.android.play.core.review.ReviewManagerFactory. There is no Play Store here, so the
// manager it makes fails every request: each Task it returns is already complete and failed, and
// its listeners are posted to the main thread.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.Task

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context): ReviewManager = NoStoreReviewManager()
}

private class NoStoreReviewManager : ReviewManager {
    override fun requestReviewFlow(): Task<ReviewInfo> =
        FailedTask(IllegalStateException("In-app review is not available: no Play Store"))

    override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> =
        FailedTask(IllegalStateException("In-app review is not available: no Play Store"))
}

private class FailedTask<T>(override val exception: Exception) : Task<T>() {
    private val mainHandler = Handler(Looper.getMainLooper())

    override val isSuccessful: Boolean
        get() = false

    /**
     * Throws IllegalStateException; a failed Play Core task throws RuntimeExecutionException here.
     */
    override val result: T
        get() = throw IllegalStateException("Task failed", exception)

    override fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        mainHandler.post { listener.onComplete(this) }
        return this
    }

    override fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        mainHandler.post { listener.onFailure(exception) }
        return this
    }
}
