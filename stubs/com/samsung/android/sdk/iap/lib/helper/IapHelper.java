// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.helper.IapHelper (not on any
// Maven repository). There is no Galaxy Store here, so it answers "unpaid": the owned list is
// empty, product details fail with an error and an empty list, and a payment is not completed.
// Only a test may make it answer paid, through the static test hooks below; nothing in the app
// sets them. Callbacks are posted to the main thread, as the store's answers arrive later.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.List;

public class IapHelper {
    /** Samsung's common error code, used for every answer the missing store cannot give. */
    public static final int IAP_ERROR_COMMON = -1002;

    /** Test hook only: item ids the store reports as owned. Empty unless a test fills it. */
    public static final List<String> testOwnedItemIds = new ArrayList<>();
    /** Test hook only: error code a payment ends with; 0 means paid. Unpaid unless a test sets it. */
    public static int testPaymentErrorCode = IAP_ERROR_COMMON;

    private static IapHelper sInstance;

    public static synchronized IapHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IapHelper();
        }
        return sInstance;
    }

    /**
     * Ignores the mode, so test and production answer alike; in the SDK the mode changes the
     * store's answers.
     */
    public void setOperationMode(HelperDefine.OperationMode mode) {
    }

    /**
     * Ignored: no error dialog is ever shown, whatever the flag.
     */
    public void setShowErrorDialog(boolean show) {
    }

    public void bindIapService() {
    }

    public void getOwnedList(String productType, final OnGetOwnedListListener listener) {
        final ArrayList<OwnedProductVo> owned = new ArrayList<>();
        for (String itemId : testOwnedItemIds) {
            owned.add(new OwnedProductVo(itemId, "test-purchase-" + itemId));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetOwnedProducts(new ErrorVo(0, ""), owned);
            }
        });
    }

    public void getProductsDetails(String productIds, final OnGetProductsDetailsListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetProducts(new ErrorVo(IAP_ERROR_COMMON, "Galaxy Store is not available"),
                        new ArrayList<ProductVo>());
            }
        });
    }

    public void startPayment(String itemId, String passThroughParam, final OnPaymentListener listener) {
        final int errorCode = testPaymentErrorCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 0) {
                    listener.onPayment(new ErrorVo(0, ""), new PurchaseVo());
                } else {
                    listener.onPayment(new ErrorVo(errorCode, "Payment not completed"), null);
                }
            }
        });
    }

    public void dispose() {
    }
}
