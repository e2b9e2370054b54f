/*
 * Filters rapid repeat clicks on each view before passing them to the subclass's onDebouncedClick.
 */
package com.prirara.funracecaractivitygames.helper

import android.view.View
import java.util.Calendar
import java.util.WeakHashMap

// Ignores clicks on a view that follow the previous one within minimumInterval milliseconds
abstract class DebouncedOnClickListener(private val minimumInterval: Long) : View.OnClickListener {
    /**
     * Weak keys let a view be garbage-collected without ever being removed from this map.
     */
    private val lastClickMap: MutableMap<View, Long>
    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickMap[clickedView]
        val currentTimestamp = Calendar.getInstance().getTimeInMillis()
        // The time is stored even for suppressed clicks, and the comparison is strict. With an
        // interval of 1000 and clicks at 0, 600 and 1200 ms, only the first click fires, because
        // each later gap is 600.
        lastClickMap[clickedView] = currentTimestamp

        if (currentTimestamp - (previousClickTimestamp
                        ?: 0L) > minimumInterval) {
            onDebouncedClick(clickedView)
        }
    }

    abstract fun onDebouncedClick(clickedView: View)

    init {
        lastClickMap = WeakHashMap<View, Long>()
    }
}
