// Stand-in for the Play APK Expansion downloader library (not on Maven):
// com.google.android.vending.expansion.downloader.impl.DownloaderService. The app ships no
// expansion files, so this service downloads nothing; it only declares what a subclass supplies.
package com.google.android.vending.expansion.downloader.impl

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class DownloaderService : Service() {
    abstract fun getPublicKey(): String

    abstract fun getSALT(): ByteArray

    abstract fun getAlarmReceiverClassName(): String

    override fun onBind(intent: Intent?): IBinder? = null
}
