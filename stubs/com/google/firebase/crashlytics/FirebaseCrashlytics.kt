// Stand-in for Firebase Crashlytics (firebase-crashlytics, not served here):
// com.google.firebase.crashlytics.FirebaseCrashlytics. It accepts the setting and sends nothing.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = FirebaseCrashlytics()
    }
}
