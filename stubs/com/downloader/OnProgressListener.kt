// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here):
// com.downloader.OnProgressListener.
package com.downloader

fun interface OnProgressListener {
    fun onProgress(progress: Progress)
}
