// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here):
// com.downloader.OnDownloadListener.
package com.downloader

interface OnDownloadListener {
    fun onDownloadComplete()

    fun onError(error: Error?)
}
