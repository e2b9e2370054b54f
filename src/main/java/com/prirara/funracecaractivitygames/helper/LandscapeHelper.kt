/*
 * Adjusts view layout parameters and measures views, mainly the last child of a RecyclerView. The
 * margin and size setters pass each value through setMarginDimensions, which turns dimension
 * resource ids into pixels and leaves 0, MATCH_PARENT and WRAP_CONTENT unchanged. The measuring
 * methods return either a screen location pair or a width and height taken from a view's left,
 * right, top and bottom edges in its parent.
 */
package com.prirara.funracecaractivitygames.helper

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

class LandscapeHelper(private val activity: Activity) {


    /**
     * Each side is a dimension resource id or 0. The view must already have margin-capable layout
     * params, or the cast throws ClassCastException.
     */
    fun setViewMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(setMarginDimensions(left), setMarginDimensions(top), setMarginDimensions(right), setMarginDimensions(bottom))
        view.layoutParams = params
    }

    /**
     * Builds new params that are not attached to any view, so the caller must assign them itself.
     */
    fun setLinearLayoutParams(gravity: Int = Gravity.CENTER, width: Int = WRAP_CONTENT, height: Int = WRAP_CONTENT): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(width, height)
        params.gravity = gravity
        return params
    }

    fun setRelativeLayoutParams(width: Int = WRAP_CONTENT, height: Int = WRAP_CONTENT): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(width, height)
    }

    /**
     * For example, passing MATCH_PARENT for width and a dimension id for height fills the parent
     * horizontally and sets the resolved pixel height.
     */
    fun setWidthHeight(view: View, width: Int = MATCH_PARENT, height: Int = MATCH_PARENT) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.width = setMarginDimensions(width)
        params.height = setMarginDimensions(height)
        view.layoutParams = params
    }

    // Values other than 0, MATCH_PARENT and WRAP_CONTENT are treated as dimension resource ids.
    private fun setMarginDimensions(margin: Int): Int {
        return if (margin != 0 && margin != MATCH_PARENT && margin != WRAP_CONTENT)
            // getDimension returns a float in pixels; toInt truncates it, so 12.7 becomes 12.
            activity.resources.getDimension(margin).toInt()
        else
            margin
    }

    /**
     * The child index comes from the adapter's item count, so the last adapter item must currently
     * be an attached child. A missing adapter makes the !! throw. The array is filled as [x, y] in
     * screen pixels.
     */
    fun getLeftTopOfLastItem(recyclerView: RecyclerView): IntArray {
        val location = IntArray(2)
        val lastItem = recyclerView.getChildAt(recyclerView.adapter?.itemCount!! - 1)
        lastItem.getLocationOnScreen(location)
        Log.i("Rv lastItemDem = ", " " + location[0] + ", " + location[1])
        return location
    }

    /**
     * Width is right minus left and height is bottom minus top, in parent coordinates. For
     * example, left 40 and right 240 give a width of 200.
     */
    fun getWidthHeightLastItem(recyclerView: RecyclerView): IntArray {
        val size = IntArray(2)
        val lastItemPosition = getLastItemPosition(recyclerView)
        size[0] = lastItemPosition[1] - lastItemPosition[0]
        size[1] = lastItemPosition[3] - lastItemPosition[2]
        return size
    }

    /**
     * Array order is left, right, top, bottom, and the size methods rely on that order.
     */
    private fun getLastItemPosition(recyclerView: RecyclerView): IntArray {
        val lastItemPosition = IntArray(4)
        val lastItem = recyclerView.getChildAt(recyclerView.adapter?.itemCount!!.minus(1))

        lastItemPosition[0] = lastItem.left
        lastItemPosition[1] = lastItem.right
        lastItemPosition[2] = lastItem.top
        lastItemPosition[3] = lastItem.bottom
        Log.i("lastItemPosition", "" + lastItemPosition[0] + ", " + lastItemPosition[1] + ", " + lastItemPosition[2] + ", " + lastItemPosition[2])
        return lastItemPosition
    }

    /**
     * Same as getLeftTopOfLastItem, but for any view the caller passes in.
     */
    fun getLeftTopOfItem(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        Log.i("Rv item = ", " " + location[0] + ", " + location[1])
        return location
    }

    fun getWidthHeightOfItem(view: View): IntArray {
        val size = IntArray(2)
        val itemPosition = getItemPosition(view)
        size[0] = itemPosition[1] - itemPosition[0]
        size[1] = itemPosition[3] - itemPosition[2]
        return size
    }

    private fun getItemPosition(view: View): IntArray {
        val itemPosition = IntArray(4)

        itemPosition[0] = view.left
        itemPosition[1] = view.right
        itemPosition[2] = view.top
        itemPosition[3] = view.bottom
        Log.i("Item Position", "" + itemPosition[0] + ", " + itemPosition[1] + ", " + itemPosition[2] + ", " + itemPosition[2])
        return itemPosition
    }
}
