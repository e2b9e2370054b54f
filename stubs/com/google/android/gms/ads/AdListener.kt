// Stand-in for Google Mobile Ads SDK (play-services-ads, not served here): com.google.android.gms.ads.AdListener.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
}
