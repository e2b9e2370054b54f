/*
 * Application subclass that installs MultiDex as soon as the base context is attached, then
 * initializes Mobile Ads, PRDownloader and PowerPreference once when the process starts; it can
 * also open ScreenSaverActivity as a new task.
 */
package com.prirara.funracecaractivitygames.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import com.downloader.PRDownloader
import com.preference.PowerPreference
import com.google.android.gms.ads.MobileAds
import com.prirara.funracecaractivitygames.helper.Constants
import java.util.Timer

class App : Application() {
    private var timer: Timer? = null
    val PORT = 8081
    val LOCAL_HOST = "localhost"
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        try {
            // MultiDex has to be installed here, before onCreate, so classes in secondary dex
            // files can load; any failure is only printed.
            MultiDex.install(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {
            Constants.getAdMob("androidx.multidex").appID
        }
        PRDownloader.initialize(this)
        PowerPreference.init(this)
    }

    fun onUserInteracted() {
    }

    fun initScreenSaver() {
    }

    fun cancelTimer() {
    }

    private fun openScreenSaverActivity() {
        val intent = Intent(this@App, ScreenSaverActivity::class.java)
        // An Application context has no activity task of its own, so starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
