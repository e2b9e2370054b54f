// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.vo.ConsumeVo (not on any Maven
// repository). The app uses it only as a type.
package com.samsung.android.sdk.iap.lib.vo;

public class ConsumeVo {
}
