// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.vo.ProductVo (not on any Maven
// repository): a product's details as the store lists them.
package com.samsung.android.sdk.iap.lib.vo;

public class ProductVo {
    private final String mItemPriceString;

    public ProductVo(String itemPriceString) {
        mItemPriceString = itemPriceString;
    }

    public String getItemPriceString() {
        return mItemPriceString;
    }
}
