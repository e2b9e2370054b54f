package com.prirara.funracecaractivitygames.dialogs

import android.content.DialogInterface

/**
 * Called when the replay button of a dialog is tapped.
 */
interface IDialogReplay {
    /**
     * The tapped dialog is passed in, so the handler can dismiss it.
     */
    fun onReplay(dialogInterface: DialogInterface)
}
