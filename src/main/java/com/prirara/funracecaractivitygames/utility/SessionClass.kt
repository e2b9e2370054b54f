/*
 * Provides a lazily created shared instance and a check of whether this app's package is running
 * in the foreground.
 */
package com.prirara.funracecaractivitygames.utility

import android.app.ActivityManager
import android.content.Context
import android.os.Build

class SessionClass private constructor(){

    private var token: String? = null

    /**
     * Above KITKAT_WATCH, the method looks for a foreground-importance process whose package list
     * contains this package. Otherwise it compares the top activity of the most recent task. It
     * returns true unless a match is found.
     */
    fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            val runningProcesses = am.runningAppProcesses
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        } else {
            val taskInfo = am.getRunningTasks(1)
            val componentInfo = taskInfo[0].topActivity
            if (componentInfo?.packageName == context.packageName) {
                isInBackground = false
            }
        }

        return isInBackground
    }

    fun getScreenResolution(context: Context) {

    }

    companion object {
        /**
         * Here mInstance holds an instance of the singleton SessionClass.
         */
        private var mInstance: SessionClass? = null
        /**
         * The instance is created on first read and the same one is returned afterwards.
         */
        val instance: SessionClass
            get() {
                if (mInstance == null) {
                    mInstance = SessionClass()
                }
                return mInstance!!
            }
    }

}
