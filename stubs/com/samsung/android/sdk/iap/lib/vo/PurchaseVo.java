// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.vo.PurchaseVo (not on any Maven
// repository). The app uses it only as a type.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
}
