/*
 * Keeps a stack of screen names that callers push and pop as screens open and close. It logs
 * analytics events whose ScreenPath parameter is either the whole stack, joined oldest first, or
 * only the given screen name.
 */
package com.prirara.funracecaractivitygames.utility

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Stack

object FirebaseAnalyticsTracking {

    var hierarchy: Stack<String> = Stack()
    var SCREEN_PATH = "ScreenPath"

    /**
     * For example, a stack of Home then Race logs 'Home'-'Race'. The same bundle object is reused
     * and overwritten on every call.
     */
    fun screenTracking(
        screenKey: String,
        screenName: String,
        withOutHierarchy: Boolean = false,
        firebaseAnalytics: FirebaseAnalytics
    ) {
        if (!withOutHierarchy) {
            bundle.putString(
                SCREEN_PATH,
                hierarchy.toArray().joinToString(separator = "-") { "'$it'" })
        } else {
            bundle.putString(SCREEN_PATH, screenName)
        }

        firebaseAnalytics.logEvent(screenKey, bundle)
    }

    fun append(screenName: String) {
        hierarchy.push(screenName)
    }

    fun removeLastItem() {
        if (!hierarchy.isEmpty()) {
            hierarchy.pop();
        }
    }

    fun removeAll() {
        if (!hierarchy.isEmpty()) {
            hierarchy.clear();
        }
    }

    var bundle=Bundle()

}
