/*
 * Hides a validation error label as soon as the user edits the watched field, and reports the edit
 * as user interaction.
 */
package com.prirara.funracecaractivitygames.helper

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.prirara.funracecaractivitygames.activities.App

class ErrorTextWatcher(private val activity: Activity, private val mTvErrorView: TextView) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        App().onUserInteracted()
        // This runs for every text change, including deletions, so any edit hides the error.
        Validator.hideError(mTvErrorView)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}


    override fun afterTextChanged(s: Editable) {}

}
