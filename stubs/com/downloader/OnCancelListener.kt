// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here):
// com.downloader.OnCancelListener.
package com.downloader

fun interface OnCancelListener {
    fun onCancel()
}
