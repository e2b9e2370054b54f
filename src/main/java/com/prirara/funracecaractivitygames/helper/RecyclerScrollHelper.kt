/*
 * Controls a scroll-down arrow for a grid RecyclerView. Construction waits 300 ms, then sets the
 * arrow's visibility and makes a tap smooth-scroll one row past the last visible item. The arrow
 * is checked again on every scroll-state change. The layout manager must be a GridLayoutManager
 * and an adapter must be set, or the cast or the !! throws.
 */
package com.prirara.funracecaractivitygames.helper

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollHelper(recycler: RecyclerView, scrollButton: ImageView) {
    private val recyclerView: RecyclerView = recycler
    private val scrollBtnImageView: ImageView = scrollButton
    /**
     * Last visible adapter position, as of the most recent tap or scroll-state change.
     */
    var scrollItem = 0

    init {
        scrollFunctionality()
    }

    private fun scrollFunctionality() {
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        // Delayed so the list has been laid out before visible positions are read.
        Handler().postDelayed({
            arrowVisibility(gridLayoutManager)
            scrollBtnImageView.setOnClickListener {
                scrollItem = gridLayoutManager.findLastVisibleItemPosition()
                // Last visible 11 with spanCount 4 scrolls toward position 15, one row further.
                recyclerView.smoothScrollToPosition(scrollItem + gridLayoutManager.spanCount)
                arrowVisibility(gridLayoutManager)
            }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollItem = gridLayoutManager.findLastVisibleItemPosition()
                    Log.i("last item", "" + scrollItem)
                    arrowVisibility(gridLayoutManager)
                }
            })
        }, 300)
    }

    internal fun arrowVisibility(gridLayoutManager: GridLayoutManager) {
        // Visible only while items remain after the last visible one. For example, with itemCount
        // 20, position 18 shows the arrow, while 19, or -1 when nothing is laid out, hides it.
        scrollBtnImageView.visibility = if (gridLayoutManager.findLastVisibleItemPosition() < recyclerView.adapter?.itemCount!! - 1
                && gridLayoutManager.findLastVisibleItemPosition() != -1) View.VISIBLE else View.GONE
        Log.i("last item", "" + gridLayoutManager.findLastVisibleItemPosition())
    }
}
