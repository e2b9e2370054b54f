// Stand-in for com.zk.administrator.zeitwert.view.customviews.CustomEditText, a custom view the app
// used that is not published anywhere; re-created from how the app calls it. An EditText that keeps
// the system keyboard from showing and hands focus changes, the IME "done" action and touches to
// its KeyboardListener.
package com.zk.administrator.zeitwert.view.customviews

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText(context: Context) : AppCompatEditText(context) {

    interface KeyboardListener {
        fun onFocusChange(hasFocus: Boolean, inputField: EditText)

        fun onImeDone(ifDoneClicked: Boolean)

        fun onUserInteraction()
    }

    private var keyboardListener: KeyboardListener? = null

    init {
        showSoftInputOnFocus = false
    }

    fun setOnKeyboardListener(listener: KeyboardListener) {
        keyboardListener = listener
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        keyboardListener?.onFocusChange(focused, this)
    }

    override fun onEditorAction(actionCode: Int) {
        super.onEditorAction(actionCode)
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            keyboardListener?.onImeDone(true)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        keyboardListener?.onUserInteraction()
        return super.onTouchEvent(event)
    }
}
