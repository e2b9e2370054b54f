/*
 * Caches Google Analytics trackers behind one lazily created instance. getInstance builds it with
 * the first context passed and returns that same object afterwards, ignoring later contexts.
 * getTracker creates a tracker the first time a name is requested and returns the cached one after
 * that.
 */
package com.prirara.funracecaractivitygames.utility

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

class GoogleAnalyticsTrackers private constructor(private val mContext: Context) {
    enum class TrackerName {
        APP_TRACKER
    }

     private val PROPERTY_ID = "UA-000000000-0"
    private var mTrackers = HashMap<TrackerName, Tracker>()

    fun getTracker(trackerId : TrackerName):Tracker?{
        if (!mTrackers.containsKey(trackerId)) {
            val analytics = GoogleAnalytics.getInstance(mContext)
            val tracker = analytics.newTracker(PROPERTY_ID)
            mTrackers.put(trackerId,tracker)
        }
        return mTrackers[trackerId]
    }

    companion object {

        private var sInstance: GoogleAnalyticsTrackers? = null

        fun getInstance(context:Context): GoogleAnalyticsTrackers {
            if (sInstance == null) {
                sInstance = GoogleAnalyticsTrackers(context)
            }

            return sInstance!!
        }
    }

}
