// Stand-in for Google Analytics (play-services-analytics-impl, not served here):
// com.google.android.gms.analytics.GoogleAnalytics. It sends nothing.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {
    fun newTracker(propertyId: String): Tracker = Tracker(propertyId)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = GoogleAnalytics()
    }
}
