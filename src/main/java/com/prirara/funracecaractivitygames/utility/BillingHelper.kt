/*
 * Routes in-app purchase calls to one of two store-specific helpers, chosen by the installer
 * package name that Constants.getInstallerPackageName returns. The chosen helper is kept in
 * utilityHelper; each call reads the installer again, replaces the helper if it holds the wrong
 * type, then casts and delegates. getInStoreInitialize is meant to run first, since the other
 * methods read the lateinit field in their type checks. For an installer outside both groups,
 * isPurchased returns false and the other calls do nothing.
 */
package com.prirara.funracecaractivitygames.utility

import android.app.Activity

import com.prirara.funracecaractivitygames.helper.Constants

class BillingHelper(val context: Activity) {
    /**
     * Holds a BillingUtility or a SamsungInAppUtility; typing it as Any lets one field serve both,
     * at the cost of a cast on every use.
     */
    lateinit var utilityHelper: Any

    fun getInStoreInitialize() {
        when (Constants.getInstallerPackageName(context)) {
            "com.android.vending", "com.google.android.feedback", "com.google.android.packageinstaller" -> {
                // All three names in this group use BillingUtility; only the other helper needs an
                // explicit initialized() call after construction.
                utilityHelper = BillingUtility(context)
            }
            "com.sec.android.app.samsungapps" -> {
                utilityHelper = SamsungInAppUtility(context)
                (utilityHelper as SamsungInAppUtility).initialized()
            }
        }
    }

    fun isPurchased(): Boolean {
        when (Constants.getInstallerPackageName(context)) {
            "com.android.vending", "com.google.android.feedback", "com.google.android.packageinstaller" -> {
                // Recreating the helper on a type mismatch keeps calls working if the installer
                // name changes between calls. The purchase state is read from the helper each
                // time, not cached here.
                if (utilityHelper !is BillingUtility) {
                    utilityHelper = BillingUtility(context)
                }
                return (utilityHelper as BillingUtility).isPurchasedApp
            }
            "com.sec.android.app.samsungapps" -> {
                if (utilityHelper !is SamsungInAppUtility) {
                    utilityHelper = SamsungInAppUtility(context)
                }
                return (utilityHelper as SamsungInAppUtility).isPurchasedApp()
            }
            else -> {
                return false
            }
        }
    }

    fun cancel() {
        // Only the BillingUtility path has a cancel step; for the other installer, and for unknown
        // ones, this call has no effect.
        when (Constants.getInstallerPackageName(context)) {

            "com.android.vending", "com.google.android.feedback", "com.google.android.packageinstaller" -> {
                if (utilityHelper !is BillingUtility) {
                    utilityHelper = BillingUtility(context)
                }
                (utilityHelper as BillingUtility).cancel()
            }
            "com.sec.android.app.samsungapps" -> {
            }
        }
    }

    fun purchaseItem() {
        when (Constants.getInstallerPackageName(context)) {
            "com.android.vending", "com.google.android.feedback", "com.google.android.packageinstaller" -> {
                if (utilityHelper !is BillingUtility) {
                    utilityHelper = BillingUtility(context)
                }
                (utilityHelper as BillingUtility).purchaseItem()
            }
            "com.sec.android.app.samsungapps" -> {
                if (utilityHelper !is SamsungInAppUtility) {
                    utilityHelper = SamsungInAppUtility(context)
                }
                (utilityHelper as SamsungInAppUtility).purchaseItem()
            }
        }
    }

    /**
     * Being suspend, this must be called from a coroutine. The second installer's branch asks for
     * product details rather than transaction details.
     */
    suspend fun getTransactionDetails() {
        when (Constants.getInstallerPackageName(context)) {

            "com.android.vending", "com.google.android.feedback", "com.google.android.packageinstaller" -> {
                if (utilityHelper !is BillingUtility) {
                    utilityHelper = BillingUtility(context)
                }
                (utilityHelper as BillingUtility).getTransactionDetails()
            }
            "com.sec.android.app.samsungapps" -> {
                if (utilityHelper !is SamsungInAppUtility) {
                    utilityHelper = SamsungInAppUtility(context)
                }
                (utilityHelper as SamsungInAppUtility).getProductDetails()
            }
        }

    }
}
