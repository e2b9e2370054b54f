// Stand-in for PowerPreference (com.preference, by Ali Asadi; not served here):
// com.preference.PowerPreference. It needs the application context, so PowerPreference.init(context)
// must run once before use (App.onCreate calls it).
package com.preference

import android.content.Context
import android.preference.PreferenceManager

object PowerPreference {
    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The app's default SharedPreferences file. */
    @JvmStatic
    fun getDefaultFile(): Preference = Preference(PreferenceManager.getDefaultSharedPreferences(appContext))
}
