package com.prirara.funracecaractivitygames.network

import com.prirara.funracecaractivitygames.helper.Constants
import retrofit2.Retrofit

/**
 * Retrofit clients: the app server (login, register, module versions, ads config by full url)
 * and the app ads server. No converter is added, as every call returns the raw body.
 */
class ApiClient {

    companion object {
        private val serverApi: ApiInterface by lazy { create(Constants.SERVER_URL) }
        private val adsApi: ApiInterface by lazy { create(Constants.ADS_FREQUEMCY_URL) }

        private fun create(baseUrl: String): ApiInterface =
            Retrofit.Builder().baseUrl(baseUrl).build().create(ApiInterface::class.java)

        fun getApiClient(): ApiInterface = serverApi

        fun getApiApAddClient(): ApiInterface = adsApi

        fun getApiAssetsClient(): ApiInterface = serverApi
    }
}
