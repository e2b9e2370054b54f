package com.prirara.funracecaractivitygames.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.prirara.funracecaractivitygames.models.LineModel
import com.prirara.funracecaractivitygames.utility.AppUtility

/**
 * Draws straight lines by touch; a line is kept only if the listener accepts it when the finger is
 * lifted.
 */
class DrawView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeJoin = Paint.Join.BEVEL
        strokeCap = Paint.Cap.BUTT
        isDither = true
        // Devices for which isMobileOfBottomSoftKeys holds get a thicker 14f stroke instead of 8f.
        strokeWidth = if (AppUtility().isMobileOfBottomSoftKeys(context)) {
            14f
        } else {
            8f
        }
        isAntiAlias = true
        color = Color.WHITE
    }
    var isToDrawLine: Boolean = false
    private val mPathList = ArrayList<LineModel>()
    private var mCurrentLine: LineModel? = null
    var mPathValidator: IDrawViewListener? = null

    /**
     * Callback listener to deside the line to be drawn or not
     */
    interface IDrawViewListener {
        /**
         * @param line details about the drawing line at press and finger up action
         * we will be getting x and y axis of that action, we have to check with that x and y
         * axis with the views and return the matching views, or null where none matches
         */
        fun isValidItem(line: LineModel): Pair<View?, View?>

        /**
         * This method will be called when the finger of user is lifted
         */
        fun isValidPath(): Boolean

        /**
         * Called when the finger is lifted, with the currently drawn line
         */
        fun setItemsToValidate(line: LineModel)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Accepted lines are drawn first, then the line in progress over them.
        for (item in mPathList) {
            drawLine(canvas, item)
        }

        mCurrentLine?.let {
            if (isToDrawLine) {
                drawLine(canvas, it)
            }
        }
    }

    private fun drawLine(canvas: Canvas, item: LineModel) {
        canvas.drawLine(item.startX, item.startY, item.endX, item.endY, mPaint)
    }

    constructor(context: Context) : this(context, null)

    /**
     * A fresh line is created lazily on the first event after the previous one was cleared on
     * finger up.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (mCurrentLine == null) {
            mCurrentLine = LineModel()
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mCurrentLine?.startX = event.x
                mCurrentLine?.startY = event.y

                mCurrentLine?.endX = event.x
                mCurrentLine?.endY = event.y

                // Raw screen coordinates are stored alongside view coordinates so the listener can
                // match them against other views.
                mCurrentLine?.startRawX = event.rawX
                mCurrentLine?.startRawY = event.rawY

                val matchedViews = mPathValidator?.isValidItem(mCurrentLine!!)
                // The in-progress line is shown only if the press started on at least one matching
                // view.
                isToDrawLine = matchedViews?.first != null || matchedViews?.second != null

                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                mCurrentLine?.endX = event.x
                mCurrentLine?.endY = event.y

                mCurrentLine?.endRawX = event.rawX
                mCurrentLine?.endRawY = event.rawY

                // Drawing stops on lift whatever the result, so a rejected line simply disappears.
                isToDrawLine = false

                // The listener receives the finished line before isValidPath is asked, so its
                // answer can depend on this line.
                mPathValidator?.setItemsToValidate(mCurrentLine!!)

                val matchedViews = mPathValidator?.isValidItem(mCurrentLine!!)

                val hasMatchingView = matchedViews?.first != null || matchedViews?.second != null

                // Both a matching view and isValidPath returning true are required before the line
                // is kept.
                if (hasMatchingView && mPathValidator?.isValidPath() == true) {
                    mPathList.add(mCurrentLine!!)
                }

                // Clearing the line forces a new LineModel next touch, so stored lines are never
                // mutated later.
                mCurrentLine = null

                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                mCurrentLine?.endX = event.x
                mCurrentLine?.endY = event.y

                mCurrentLine?.endRawX = event.rawX
                mCurrentLine?.endRawY = event.rawY

                invalidate()
            }
        }

        // Always consuming the event keeps MOVE and UP events coming to this view.
        return true
    }
}
