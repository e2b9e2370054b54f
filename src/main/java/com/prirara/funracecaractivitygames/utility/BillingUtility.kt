/*
 * Wraps Google Play Billing for a single in-app product whose id comes from
 * Constants.getInAppProductID, chosen by whether the host activity is a MembershipActivity.
 * Construction wires the activity in as the purchase and price listeners when it implements those
 * interfaces, then connects. A successful connection loads the product's SkuDetails into
 * mSkuDetails, which purchaseItem and consumeItem both need. Play reports purchase results to
 * onPurchasesUpdated, which acknowledges and consumes each purchased item; consumption then
 * notifies onPurchaseListener. getTransactionDetails separately queries the price and hands it to
 * the IInAppDetails listener.
 */
package com.prirara.funracecaractivitygames.utility

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.prirara.funracecaractivitygames.activities.Membership.MembershipActivity
import com.prirara.funracecaractivitygames.callbacks.IInAppDetails
import com.prirara.funracecaractivitygames.callbacks.IPurchaseListener
import com.prirara.funracecaractivitygames.helper.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BillingUtility(val context: Activity) : PurchasesUpdatedListener {

    private var billingClient: BillingClient? = null
    /**
     * Starts with one id that init replaces; the rest of the class reads only element 0.
     */
    private var skuList = listOf(
        "com.prirara.mathwordproblem"
    )
    /**
     * Set true by onPurchasesUpdated after a completed purchase or an ITEM_ALREADY_OWNED result,
     * and assigned from isPurchased at setup.
     */
    var isPurchasedApp = false
    var isMembershipInApp = false

    /**
     * Null until the loadAllSKUs callback fills it; purchaseItem and consumeItem do nothing while
     * it is null.
     */
    private var mSkuDetails: SkuDetails? = null

    var onPurchaseListener: IPurchaseListener? = null
    private var inAppDetailsListener: IInAppDetails? = null

    init {
        // The base id goes through Constants.getInAppProductID with a flag telling whether the
        // host is a MembershipActivity, so that screen may query a different product.
        skuList = listOf(Constants.getInAppProductID(skuList[0], context is MembershipActivity))

        if (context is IPurchaseListener) {
            onPurchaseListener = context
        }
        if (context is IInAppDetails) {
            inAppDetailsListener = context
        }
        setupBillingClient()
    }

    private fun setupBillingClient() {
        // Registering this class as the listener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases().setListener(this).build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK setup loads the SKU details and checks purchases; any other result
                // and a disconnect change no state.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs()
                    isPurchasedApp = isPurchased()
                    isPurchased()
                }
            }

            override fun onBillingServiceDisconnected() {
            }

        })
    }

    /**
     * If the client is not ready, the method only prints a message; both branches return Unit.
     */
    private fun loadAllSKUs() = if (billingClient?.isReady == true) {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
            .build()

        billingClient?.querySkuDetailsAsync(
            params
        ) { billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>? ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                // With several results, the loop keeps the last one; the one-id list normally
                // yields exactly one.
                for (skuDetails in skuDetailsList) {
                    mSkuDetails = skuDetails
                }
            }
        }
    } else println("Billing Client not ready")

    /**
     * Starts an asynchronous purchase query whose callback sets the local flag when an entry's
     * packageName equals skuList[0] and its state is PURCHASED; the method returns the flag's
     * value at the point of return.
     */
    private fun isPurchased(): Boolean {
        var isPurchaseProduct = false
        billingClient?.queryPurchasesAsync(
            BillingClient.SkuType.INAPP
        ) { billingResult, mutableList ->
            for (purchase in mutableList) {
                if (purchase.packageName == skuList[0] &&
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                ) {
                    isPurchaseProduct = true
                }
            }
        }
        return isPurchaseProduct
    }

    /**
     * Acknowledges the purchase named by the token with Play.
     */
    private fun acknowledgePurchase(purchaseToken: String) {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            val responseCode = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
        }
    }


    /**
     * Opens the Play purchase sheet for the loaded product; the outcome arrives later in
     * onPurchasesUpdated.
     */
    fun purchaseItem() {
        if (mSkuDetails != null) {
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetails!!).build()
            billingClient?.launchBillingFlow(context, flowParams)
        }
    }

    /**
     * Consuming the token makes the product purchasable again; the callback calls onPurchase
     * whatever billingResult holds.
     */
    fun consumeItem(token: String) {
        if (mSkuDetails != null) {
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()
            billingClient?.consumeAsync(consumeParams) { billingResult, outToken ->
                onPurchaseListener?.onPurchase()
            }
        }
    }

    /**
     * Runs the query on the IO dispatcher and reads the first entry's price and currency code.
     * toString on a null value yields "null". The listener gets the currency first, e.g. ("USD",
     * "$1.99"), and is called after withContext returns, on the caller's context.
     */
    suspend fun getTransactionDetails() {
        var inAppDetails = ""
        var inAppCurrency = ""
        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.INAPP)
            .setSkusList(skuList)
            .build()

        withContext(Dispatchers.IO) {
            val skuDetailsResult = billingClient?.querySkuDetails(params)
            inAppDetails = skuDetailsResult?.skuDetailsList?.get(0)?.price.toString()
            inAppCurrency = skuDetailsResult?.skuDetailsList?.get(0)?.priceCurrencyCode.toString()
        }
        inAppDetailsListener?.getInAppDetails(inAppCurrency, inAppDetails)
    }

    /**
     * Each PURCHASED entry is acknowledged and then consumed, while pending entries are skipped.
     * ITEM_ALREADY_OWNED marks the app purchased without acknowledging or consuming, and other
     * codes such as a user cancel change nothing.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            var hasCompletedPurchase = false
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    acknowledgePurchase(purchase.purchaseToken)
                    consumeItem(purchase.purchaseToken)
                    hasCompletedPurchase = true
                }
            }
            if (hasCompletedPurchase) {
                isPurchasedApp = true
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            isPurchasedApp = true
        }
    }

    /**
     * Ends the connection opened in setupBillingClient; nothing in this class reconnects it.
     */
    fun cancel() {
        billingClient?.endConnection()
    }
}
