// Stand-in for Play Core (com.google.android.play:core 1.x, not served here):
// com.google.android.play.core.tasks.OnCompleteListener.
package com.google.android.play.core.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
