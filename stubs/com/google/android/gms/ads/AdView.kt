// Stand-in for Google Mobile Ads SDK (play-services-ads, not served here): com.google.android.gms.ads.AdView.
// An empty FrameLayout: there is no ad service, so loadAd fills nothing and calls no listener.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * Ignores the size, unlike the SDK's AdView, which takes it once.
     */
    fun setAdSize(adSize: AdSize) {
    }

    fun loadAd(request: AdRequest) {
    }
}
