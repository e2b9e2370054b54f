// Stand-in for Google Analytics (play-services-analytics-impl, not served here):
// com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder, which builds a hit's parameters.
package com.google.android.gms.analytics

class HitBuilders {
    class ScreenViewBuilder {
        private val params = HashMap<String, String>()

        /**
         * Keeps the whole URL under one key; the real builder parses its campaign parameters.
         */
        fun setCampaignParamsFromUrl(url: String): ScreenViewBuilder {
            params["campaignUrl"] = url
            return this
        }

        fun build(): Map<String, String> = HashMap(params)
    }
}
