// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.helper.HelperDefine (not on any
// Maven repository). Only the operation mode enum the app uses.
package com.samsung.android.sdk.iap.lib.helper;

public class HelperDefine {
    public enum OperationMode {
        OPERATION_MODE_TEST,
        OPERATION_MODE_PRODUCTION,
        OPERATION_MODE_TEST_FAILURE
    }
}
