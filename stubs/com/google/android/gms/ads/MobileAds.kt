// Stand-in for Google Mobile Ads SDK (play-services-ads, not served here): com.google.android.gms.ads.MobileAds.
// There is no ad service: initialize accepts the call and does nothing.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
    }
}
