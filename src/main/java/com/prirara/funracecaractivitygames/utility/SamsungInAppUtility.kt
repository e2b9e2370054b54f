/*
 * Wraps the Samsung in-app purchase helper behind MainBillingUtility for a single product whose id
 * is chosen at construction. Construction sets the helper to production mode with its own error
 * dialogs off, then binds the service and requests the owned list. onGetOwnedProducts fills
 * isPurchasedApp and purchaseId when an owned item matches that product id. initialized() adopts
 * the hosting activity as the details and purchase listeners. purchaseItem and getProductDetails
 * send their results through onPayment and onGetProducts, which show dialogs and notify those
 * listeners. The Google Billing callback only logs and toasts.
 */
package com.prirara.funracecaractivitygames.utility

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.samsung.android.sdk.iap.lib.helper.HelperDefine
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.Membership.MembershipActivity
import com.prirara.funracecaractivitygames.callbacks.IInAppDetails
import com.prirara.funracecaractivitygames.callbacks.IPurchaseListener
import com.prirara.funracecaractivitygames.helper.Constants

class SamsungInAppUtility : MainBillingUtility, PurchasesUpdatedListener,
    OnGetOwnedListListener, OnGetProductsDetailsListener,
    OnPaymentListener, OnConsumePurchasedItemsListener {

    /**
     * Stays null until setupSamsungClient runs, and every use goes through ?.let, so calls do
     * nothing while it is null.
     */
    private var mIapHelper: IapHelper? = null
    private var inAppDetailsListener: IInAppDetails? = null
    private var onPurchaseListener: IPurchaseListener? = null
    /**
     * The one product id used for payment, the details query and matching owned items.
     */
    private val skuList: String
    val context: Activity
    private var mSkuDetails: SkuDetails? = null
    /**
     * Set to true only asynchronously by onGetOwnedProducts, so reading it right after
     * construction can still return false.
     */
    private var isPurchasedApp = false
    /**
     * Stays empty until an owned item with the matching id is reported.
     */
    private var purchaseId: String = ""

    fun getInAppDetailsListener(): IInAppDetails? {
        return inAppDetailsListener
    }

    fun setInAppDetailsListener(inAppDetailsListener: IInAppDetails?) {
        this.inAppDetailsListener = inAppDetailsListener
    }

    fun getOnPurchaseListener(): IPurchaseListener? {
        return onPurchaseListener
    }

    fun setOnPurchaseListener(onPurchaseListener: IPurchaseListener?) {
        this.onPurchaseListener = onPurchaseListener
    }

    fun isPurchasedApp(): Boolean {
        return isPurchasedApp
    }

    fun setPurchasedApp(purchasedApp: Boolean) {
        isPurchasedApp = purchasedApp
    }

    fun getPurchaseId(): String {
        return purchaseId
    }

    fun setPurchaseId(purchaseId: String) {
        this.purchaseId = purchaseId
    }


    /**
     * The order matters: context and skuList must be set before setupSamsungClient, because that
     * call requests the owned list, whose callback compares item ids against skuList.
     */
    constructor(context: Activity) {
        this.context = context
        skuList = Constants.getInAppProductID("com.prirara.mathwordproblem", context is MembershipActivity)
        isPurchasedApp = false
        setupSamsungClient()
    }

    /**
     * Each listener is taken from the activity only if it implements that interface; the setters
     * can replace them afterwards.
     */
    override fun initialized() {
        if (context is IInAppDetails) {
            inAppDetailsListener = context as IInAppDetails?
        }
        if (context is IPurchaseListener) {
            onPurchaseListener = context as IPurchaseListener
        }
    }

    /**
     * Passing null as the second argument sends no extra payment data, and the result comes back
     * to onPayment.
     */
    override fun purchaseItem() {
        mIapHelper?.let {
            it.startPayment(skuList, null, this)
        }
    }

    fun cancel() {
        mIapHelper?.let {
            it.dispose()
        }
    }

    /**
     * errorVO is force-unwrapped. With code 0, onPurchase fires and the else branch shows the
     * success message. With -1003, the already-purchased dialog shows and onPurchase fires. Any
     * other code only shows its message.
     */
    override fun onPayment(errorVO: ErrorVo?, purchaseVO: PurchaseVo?) {
        // 0: success, -1003: item already purchased
        if (errorVO!!.errorCode == 0) {
            onPurchaseListener?.onPurchase()
        }
        if (errorVO.errorCode == -1003) {
            showDialog(getStringAccordingToErrorCode(errorVO.errorCode))
            onPurchaseListener?.onPurchase()
        } else {
            showDialog(getStringAccordingToErrorCode(errorVO.errorCode))
        }
    }


    // Maps Samsung IAP error codes to user-facing messages
    fun getStringAccordingToErrorCode(errorCode: Int): String {
        // Code -1002 and any unlisted code share unknown_error, while -1013 returns a literal
        // string rather than a resource.
        val message: String
        when (errorCode) {
            0 -> message = context.getString(R.string.purchase_successful)
            -1003 -> message = context.getString(R.string.product_already_purchased)
            -1002 -> {
                message = context.getString(R.string.unknown_error)
            }
            -1005 -> message = context.getString(R.string.product_doesnt_ezist)
            -1013 -> message = "In App Purchase is not serviced in the country"
            else -> message = context.getString(R.string.unknown_error)
        }
        return message
    }

    /**
     * The activity is the dialog context, and setCancelable(true) lets the back key dismiss the
     * dialog.
     */
    fun showDialog(message: String) {
        val alertDialogBuilder = AlertDialog.Builder(context)

        // set title
        alertDialogBuilder.setTitle(context!!.getString(R.string.dialog_title_samsung_iap))

        // set dialog message
        alertDialogBuilder
            .setMessage(message)
            .setCancelable(true)

        // create alert dialog
        val alertDialog = alertDialogBuilder.create()

        // show it
        alertDialog.show()
    }

    /**
     * The result is only logged, and no state in this class changes.
     */
    override fun onConsumePurchasedItems(errorVO: ErrorVo?, consumeList: ArrayList<ConsumeVo>?) {
        Log.d("Consume API", errorVO?.getErrorString().toString())
    }


    private fun setupSamsungClient() {
        mIapHelper = IapHelper.getInstance(context)
        mIapHelper?.let {
            // With setShowErrorDialog(false), the dialogs built by showDialog are the only error
            // messages the user sees.
            it.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION)
            it.setShowErrorDialog(false)
        }
        hasPreviousPurchases()
    }


    /**
     * The service is bound before the owned list is requested for products of type "item", and the
     * answer arrives in onGetOwnedProducts.
     */
    fun hasPreviousPurchases() {
        mIapHelper?.let {
            it.bindIapService()
            it.getOwnedList("item", this)
        }
    }

    override fun getProductDetails() {
        mIapHelper?.let {
            it.getProductsDetails(skuList, this)
        }

    }

    /**
     * errorVO is ignored, and only a non-null list is scanned. If several entries match, the last
     * purchaseId wins, and isPurchasedApp is never reset to false here.
     */
    override fun onGetOwnedProducts(errorVO: ErrorVo?, ownedList: ArrayList<OwnedProductVo>?) {
        if(ownedList!=null){
            for (ownedProductVo in ownedList!!) {
                if (ownedProductVo.getItemId() == skuList) {

                    purchaseId = ownedProductVo.getPurchaseId()
                    isPurchasedApp = true
                }

            }
        }

    }

    override fun onGetProducts(errorVO: ErrorVo?, productList: ArrayList<ProductVo>?) {
        // 0: success, -1002: common error; neither shows a dialog
        if (errorVO!!.errorCode == 0 || errorVO.errorCode == -1002) {

        } else {
            showDialog(getStringAccordingToErrorCode(errorVO.errorCode))
        }
        // The price ends up as the price string of the last product in the list. It stays empty if
        // the list is null or empty, and the listener is still called with the fixed "PKR" label.
        var inAppPrice: String = ""
        if (productList != null) {
            for (item in productList) {
                inAppPrice = item.itemPriceString
            }
        }
        inAppDetailsListener?.getInAppDetails("PKR", inAppPrice)
    }

    /**
     * This Google Play Billing callback only shows the debug message in the log and in a toast.
     */
    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {
        Log.d("Billing Result", p0.debugMessage)
        Toast.makeText(context, p0.debugMessage, Toast.LENGTH_LONG).show()
    }

}
