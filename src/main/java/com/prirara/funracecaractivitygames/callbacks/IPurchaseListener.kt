/*
 * Callback with a single no-argument method for purchase events.
 */
package com.prirara.funracecaractivitygames.callbacks

interface IPurchaseListener {
    fun onPurchase()
}
