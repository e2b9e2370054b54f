// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.vo.OwnedProductVo (not on any
// Maven repository): an item the store reports as owned.
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo {
    private final String mItemId;
    private final String mPurchaseId;

    public OwnedProductVo(String itemId, String purchaseId) {
        mItemId = itemId;
        mPurchaseId = purchaseId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getPurchaseId() {
        return mPurchaseId;
    }
}
