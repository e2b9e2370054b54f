package com.prirara.funracecaractivitygames.utility

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's preferences. Objects and lists are kept as Gson JSON strings; a String handed to
 * saveObjectInSharedPref is taken to be JSON already and is stored as it is.
 */
class SharedPrefManager private constructor(private val context: Context) {

    /**
     * This is the same file name Android uses for default shared preferences, so both share this
     * file.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getBooleanByKey(key: String): Boolean = preferences.getBoolean(key, false)

    /**
     * Sound is on until the user turns it off, so a missing key reads as true.
     */
    fun getBooleanByKeyForMusic(key: String): Boolean = preferences.getBoolean(key, true)

    fun setBooleanForKey(key: String, value: Boolean) {
        // apply() writes in the background, but a read right after sees the new value.
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getStringByKey(key: String): String? = preferences.getString(key, null)

    // The value comes first here, unlike setBooleanForKey.
    fun setStringForKey(value: String, key: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun saveObjectInSharedPref(obj: Any, key: String) {
        // A String is stored as given. Passing it through Gson would wrap it in quotes.
        preferences.edit().putString(key, if (obj is String) obj else Gson().toJson(obj)).apply()
    }

    /**
     * Null when nothing is stored; Gson also gives null for an empty string.
     */
    fun <T> getObjectFromSharedPref(key: String, clazz: Class<T>): T? {
        val json = preferences.getString(key, null) ?: return null
        // Gson throws JsonSyntaxException on a stored value that is not valid JSON.
        return Gson().fromJson(json, clazz)
    }

    fun <T> saveCollectionTOSharedPref(list: List<T>, key: String) {
        preferences.edit().putString(key, Gson().toJson(list)).apply()
    }

    fun <T> getCollectionFromSharedPref(key: String, clazz: Class<T>): List<T>? {
        val json = preferences.getString(key, null) ?: return null
        // The parameterized type makes the items real T objects rather than Gson's map objects.
        return Gson().fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)
    }

    companion object {
        private var mInstance: SharedPrefManager? = null

        /**
         * One instance per application, so a new application (a fresh install) gets its own.
         */
        fun getInstance(context: Context): SharedPrefManager {
            // Reused while the application context is the same one; a new application context gets
            // a new instance.
            if (mInstance?.context != context.applicationContext) {
                mInstance = SharedPrefManager(context.applicationContext)
            }
            return mInstance!!
        }
    }
}
