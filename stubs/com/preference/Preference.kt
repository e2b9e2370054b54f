// Stand-in for PowerPreference (com.preference, by Ali Asadi; not served here):
// com.preference.Preference. Objects are kept as Gson JSON strings in a SharedPreferences file.
package com.preference

import android.content.SharedPreferences
import com.google.gson.Gson

class Preference internal constructor(private val prefs: SharedPreferences) {
    private val gson = Gson()

    /** The object stored under key, read as classType, or defValue when nothing is stored. */
    fun <T> getObject(key: String, classType: Class<T>, defValue: T): T {
        val json = prefs.getString(key, null) ?: return defValue
        return gson.fromJson(json, classType)
    }

    /** Stores value under key as JSON; the write to disk happens in the background. */
    fun put(key: String, value: Any): Preference {
        prefs.edit().putString(key, gson.toJson(value)).apply()
        return this
    }
}
