// Stand-in for the Play APK Expansion downloader library (not on Maven):
// com.google.android.vending.expansion.downloader.DownloaderClientMarshaller. The app ships no
// expansion files, so a download is never required and no service is started.
package com.google.android.vending.expansion.downloader

import android.content.Context
import android.content.Intent

object DownloaderClientMarshaller {
    const val NO_DOWNLOAD_REQUIRED = 0

    @JvmStatic
    fun startDownloadServiceIfRequired(context: Context, notificationClient: Intent, serviceClass: Class<*>): Int =
        NO_DOWNLOAD_REQUIRED
}
