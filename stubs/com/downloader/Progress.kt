// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here):
// com.downloader.Progress. totalBytes is -1 when the server sends no length.
package com.downloader

class Progress(@JvmField val currentBytes: Long, @JvmField val totalBytes: Long)
