// Stand-in for Google Mobile Ads SDK (play-services-ads, not served here):
// com.google.android.gms.ads.FullScreenContentCallback.
package com.google.android.gms.ads

open class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}
