package com.prirara.funracecaractivitygames.callbacks

/**
 * Called when the parental lock code was entered correctly.
 */
interface IParentalLockSuccess {
    /**
     * Only success is reported. MainActivity's restore goes on only from this call.
     */
    fun onSuccess()
}
