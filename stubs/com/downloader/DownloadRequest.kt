// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here):
// com.downloader.request.DownloadRequest (kept in com.downloader: the app never names it).
// start() runs an HTTP GET on a background thread and writes the body to dirPath/fileName.
// Progress (on the first bytes, then at most every 200 ms), completion, error and cancel
// callbacks are posted to the main thread; after a cancel no other callback arrives and the
// partial file is deleted.
package com.downloader

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Request
import java.io.File

class DownloadRequest internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var progressListener: OnProgressListener? = null
    private var cancelListener: OnCancelListener? = null
    private var downloadListener: OnDownloadListener? = null

    @Volatile
    private var cancelled = false

    @Volatile
    private var call: Call? = null

    fun setOnProgressListener(listener: OnProgressListener): DownloadRequest {
        progressListener = listener
        return this
    }

    fun setOnCancelListener(listener: OnCancelListener): DownloadRequest {
        cancelListener = listener
        return this
    }

    /** Starts the download and returns its id, for PRDownloader.cancel. */
    fun start(listener: OnDownloadListener): Int {
        downloadListener = listener
        val id = PRDownloader.register(this)
        Thread { run(id) }.start()
        return id
    }

    internal fun cancel() {
        cancelled = true
        call?.cancel()
        mainHandler.post { cancelListener?.onCancel() }
    }

    private fun run(id: Int) {
        val file = File(dirPath, fileName)
        try {
            val newCall = PRDownloader.client.newCall(Request.Builder().url(url).build())
            call = newCall
            if (cancelled) newCall.cancel()
            newCall.execute().use { response ->
                val body = response.body()!!
                if (!response.isSuccessful) {
                    val code = response.code()
                    val message = body.string()
                    post { downloadListener?.onError(Error(code, message)) }
                    return
                }
                val total = body.contentLength()
                var current = 0L
                var nextProgressAt = System.nanoTime()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            current += read
                            val now = System.nanoTime()
                            if (now - nextProgressAt >= 0) {
                                nextProgressAt = now + PROGRESS_INTERVAL_NANOS
                                val progress = Progress(current, total)
                                post { progressListener?.onProgress(progress) }
                            }
                        }
                    }
                }
                post { downloadListener?.onDownloadComplete() }
            }
        } catch (e: Exception) {
            if (cancelled) {
                file.delete()
            } else {
                post { downloadListener?.onError(Error(0, e.toString())) }
            }
        } finally {
            PRDownloader.finished(id)
        }
    }

    /** Posts a callback to the main thread unless the download has been cancelled by then. */
    private fun post(callback: () -> Unit) {
        mainHandler.post { if (!cancelled) callback() }
    }

    private companion object {
        const val PROGRESS_INTERVAL_NANOS = 200_000_000L
    }
}
