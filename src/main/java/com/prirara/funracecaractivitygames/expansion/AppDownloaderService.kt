package com.prirara.funracecaractivitygames.expansion

import com.google.android.vending.expansion.downloader.impl.DownloaderService
import com.prirara.funracecaractivitygames.helper.Constants

class AppDownloaderService : DownloaderService() {

    companion object {
        // Google Play licence key, taken from the expansion model list
        val BASE64_PUBLIC_KEY: String? = Constants.getExpansionModelFromList("com.prirara.mathwordproblem")?.publicKey
        // Salt used by the downloader's obfuscator
        val SALT = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0)

    }

    override fun getPublicKey(): String {
        // This needs an expansion model that has a public key; if the lookup returned null, this
        // line throws a NullPointerException.
        return BASE64_PUBLIC_KEY!!
    }

    override fun getSALT(): ByteArray {
        return SALT
    }

    override fun getAlarmReceiverClassName(): String {
        return DownloaderServiceBroadcastReceiver::class.java.name
    }

}
