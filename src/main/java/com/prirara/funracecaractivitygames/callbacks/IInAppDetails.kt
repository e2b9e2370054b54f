/*
 * Callback that receives an in-app item's currency and amount, both as strings.
 */
package com.prirara.funracecaractivitygames.callbacks

interface IInAppDetails {
    fun getInAppDetails(currency: String, amount: String)
}
