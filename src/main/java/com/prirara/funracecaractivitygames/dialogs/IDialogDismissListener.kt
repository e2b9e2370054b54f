package com.prirara.funracecaractivitygames.dialogs

import android.content.DialogInterface

/**
 * Called when a dialog is dismissed.
 */
interface IDialogDismissListener {
    /**
     * The dismissed dialog is passed, so one listener can tell which dialog closed.
     */
    fun onDismissClick(dialogInterface: DialogInterface)
}
