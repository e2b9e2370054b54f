// Stand-in for anko-commons (org.jetbrains.anko, not served here): doAsync and onComplete.
// doAsync runs its task on a background thread; an exception from the task goes to
// exceptionHandler. onComplete posts its block to the main thread with the receiver, or null if the
// receiver has been garbage-collected meanwhile.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = { it.printStackTrace() },
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    val future = FutureTask<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t)
        }
    }
    // Starts a new thread each call; anko uses a shared pool.
    Thread(future).start()
    return future
}

fun <T> AnkoAsyncContext<T>.onComplete(f: (T?) -> Unit) {
    val receiver = weakRef.get()
    Handler(Looper.getMainLooper()).post { f(receiver) }
}
