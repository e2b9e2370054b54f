package com.prirara.funracecaractivitygames.dialogs

import android.content.DialogInterface

/**
 * Called when the single action button of a dialog is tapped.
 */
interface IDialogSingle {
    /**
     * The tapped dialog is passed in, so the handler can dismiss it.
     */
    fun onSingleClick(dialogInterface: DialogInterface)
}
