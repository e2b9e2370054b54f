/*
 * Tells whether an active network is connected, returning false when the connectivity service or
 * its network info is absent.
 */
package com.prirara.funracecaractivitygames.network

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtility {

    companion object {
        @JvmStatic
        fun isConnectedToNetwork(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = cm?.activeNetworkInfo
            return info != null && info.isConnected
        }
    }
}
