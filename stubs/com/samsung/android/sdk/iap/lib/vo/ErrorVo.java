// Stand-in for Samsung IAP SDK's com.samsung.android.sdk.iap.lib.vo.ErrorVo (not on any Maven
// repository): the result code of a store call (0 means success) and its message.
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {
    private final int mErrorCode;
    private final String mErrorString;

    public ErrorVo(int errorCode, String errorString) {
        mErrorCode = errorCode;
        mErrorString = errorString;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorString() {
        return mErrorString;
    }
}
