package com.prirara.funracecaractivitygames.expansion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller

/**
 * The downloader's alarm receiver: starts AppDownloaderService again when a download is pending.
 */
class DownloaderServiceBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The service is started only if the marshaller finds the download still required.
        // Otherwise the broadcast does nothing.
        DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, AppDownloaderService::class.java)
    }
}
