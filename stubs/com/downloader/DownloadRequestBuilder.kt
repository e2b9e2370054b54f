// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here):
// com.downloader.request.DownloadRequestBuilder (kept in com.downloader: the app never names it).
package com.downloader

class DownloadRequestBuilder internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String
) {
    fun build(): DownloadRequest = DownloadRequest(url, dirPath, fileName)
}
