package com.prirara.funracecaractivitygames.network

import android.os.Handler
import android.os.Looper
import com.prirara.funracecaractivitygames.helper.Constants
import retrofit2.Retrofit

/**
 * Retrofit clients: the app server (login, register, module versions, ads config by full url)
 * and the app ads server. No converter is added, as every call returns the raw body.
 * Callbacks run on the main thread, as Retrofit's own default does on a device (it tells a device
 * by java.vm.name, which a JVM host such as Robolectric does not match).
 */
class ApiClient {

    companion object {
        // Built at each use, as the server url may be set after this class has loaded.
        private val serverApi: ApiInterface get() = create(Constants.SERVER_URL)
        private val adsApi: ApiInterface get() = create(Constants.ADS_FREQUEMCY_URL)

        /**
         * Retrofit rejects a baseUrl that does not end with "/". Callbacks are posted to the main
         * looper, so listeners may touch views.
         */
        private fun create(baseUrl: String): ApiInterface =
            Retrofit.Builder().baseUrl(baseUrl).callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build().create(ApiInterface::class.java)

        fun getApiClient(): ApiInterface = serverApi

        fun getApiApAddClient(): ApiInterface = adsApi

        /**
         * Same app server client as getApiClient.
         */
        fun getApiAssetsClient(): ApiInterface = serverApi
    }
}
