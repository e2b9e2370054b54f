// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.listener.OnPaymentListener (not on any
// Maven repository).
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

public interface OnPaymentListener {
    void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo);
}
