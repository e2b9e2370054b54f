/*
 * Starts an asynchronous load of an interstitial ad and keeps the most recently loaded ad in a
 * shared companion field. Each getInstance call sets a flag in Constants, sends a new request and
 * returns whatever the field holds at that moment. The load callback later replaces the field with
 * the new ad, or clears it on failure.
 */
package com.prirara.funracecaractivitygames.helper

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdHelper {
    companion object {
        /**
         * Null until a load succeeds, and set back to null whenever a later load fails.
         */
        var mInterstitialAd: InterstitialAd? = null

        // Loading is asynchronous; the returned ad is the one kept from an earlier successful load,
        // or null when none has loaded yet.
        fun getInstance(context: Context): InterstitialAd? {
            Constants.isInterstitialIdAvailabe = true
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(context,Constants.getAdMob("com.prirara.mathwordproblem").interstitialID.toString(), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("TAG", adError.toString())
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("TAG", "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                }
            })

            return mInterstitialAd
        }
    }

}
