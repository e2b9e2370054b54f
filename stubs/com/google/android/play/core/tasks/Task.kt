// Stand-in for Play Core (com.google.android.play:core 1.x, not served here):
// com.google.android.play.core.tasks.Task, the result of an asynchronous Play Core call.
package com.google.android.play.core.tasks

abstract class Task<T> {
    abstract val isSuccessful: Boolean
    abstract val result: T
    abstract val exception: Exception?

    abstract fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T>

    abstract fun addOnFailureListener(listener: OnFailureListener): Task<T>
}
