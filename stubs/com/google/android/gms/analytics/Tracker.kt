// Stand-in for Google Analytics (play-services-analytics-impl, not served here):
// com.google.android.gms.analytics.Tracker. It accepts hits and sends nothing.
package com.google.android.gms.analytics

class Tracker internal constructor(val propertyId: String) {
    fun setScreenName(screenName: String) {
    }

    fun send(params: Map<String, String>) {
    }
}
