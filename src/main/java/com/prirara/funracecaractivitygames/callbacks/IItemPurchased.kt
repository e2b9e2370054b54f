package com.prirara.funracecaractivitygames.callbacks

/**
 * Called with no arguments once the in-app item is purchased.
 */
interface IItemPurchased {
    /**
     * The capital O is part of the name, so implementers must override it exactly as written.
     */
    fun OnItemSuccessfullyPurchased()
}
