// Stand-in for Play Core (com.google.android.play:core 1.x, not served here):
// com.google.android.play.core.tasks.OnFailureListener.
package com.google.android.play.core.tasks

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
