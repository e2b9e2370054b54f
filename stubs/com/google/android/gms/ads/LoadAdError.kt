// Stand-in for Google Mobile Ads SDK (play-services-ads, not served here): com.google.android.gms.ads.LoadAdError.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message)"
}
