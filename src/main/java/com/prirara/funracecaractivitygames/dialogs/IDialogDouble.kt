package com.prirara.funracecaractivitygames.dialogs

import android.content.DialogInterface

/**
 * Called when the left or the right button of a two-button dialog is tapped.
 */
interface IDialogDouble {
    /**
     * The tapped dialog is passed in, so the handler can dismiss it.
     */
    fun onLeftClick(dialogInterface: DialogInterface)
    fun onRightClick(dialogInterface: DialogInterface)
}
