/*
 * Static form helpers: an email pattern check and showing or hiding an error TextView under a
 * field.
 */
package com.prirara.funracecaractivitygames.helper

import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlin.text.Regex

class Validator {

    companion object {


        @JvmStatic
        fun isEmailValid(email: String): Boolean {
            // Whole-string match: word, hyphen or plus characters before "@", dotted word parts
            // after it, ending in a letters-only part of two or more.
            return email.matches(Regex("^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-zA-Z]{2,})$"))
        }

        @JvmStatic
        fun hideError(errorTextView : TextView) {
            errorTextView.visibility = View.GONE
            // Clearing the text keeps a stale message from reappearing when the view is shown
            // again.
            errorTextView.text = ""
        }

        @JvmStatic
        fun showError(editText: EditText,errMessage : String?, errorTextView : TextView){
            errorTextView.visibility = View.VISIBLE
            errorTextView.text = errMessage
            // Moves focus to the failing field.
            editText.requestFocus()
        }
    }

}
