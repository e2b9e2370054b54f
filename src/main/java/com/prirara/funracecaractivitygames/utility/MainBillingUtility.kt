/*
 * Declares the billing steps subclasses implement: setup, product lookup and purchase.
 */
package com.prirara.funracecaractivitygames.utility

abstract class MainBillingUtility {
    abstract fun initialized()
    abstract fun getProductDetails()
    abstract fun purchaseItem()
}
