// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here): com.downloader.PRDownloader.
// It downloads for real with OkHttp; see DownloadRequest.
package com.downloader

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object PRDownloader {
    internal val client = OkHttpClient()
    private val nextId = AtomicInteger(1)
    private val running = ConcurrentHashMap<Int, DownloadRequest>()

    /** Nothing to set up: the HTTP client needs no context. */
    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String): DownloadRequestBuilder =
        DownloadRequestBuilder(url, dirPath, fileName)

    /** Stops the download with this id; its cancel listener is posted to the main thread. */
    @JvmStatic
    fun cancel(downloadId: Int) {
        running.remove(downloadId)?.cancel()
    }

    internal fun register(request: DownloadRequest): Int {
        // A counter; PRDownloader hashes url, folder and file name instead.
        val id = nextId.getAndIncrement()
        running[id] = request
        return id
    }

    internal fun finished(downloadId: Int) {
        running.remove(downloadId)
    }
}
