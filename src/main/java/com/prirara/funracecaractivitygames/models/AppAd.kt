/*
 * Gson model for one app ad. Every field has a default, so missing keys stay null, zero or false.
 * The JSON keys Bundleid and randomImage fill bundleId and image.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class AppAd (

	@SerializedName("Bundleid") var bundleId : String? = null,
	@SerializedName("placeholderImage") var placeholderImage : String? = null,
	@SerializedName("randomImage") var image : Int = 0,
	@SerializedName("url") var url : String? = null,
	@SerializedName("timeInterval") var timeInterval : String? = null,
	@SerializedName("imagelink") var imagelink : String?=null,
	@SerializedName("isQurekaType") var isQurekaType : Boolean = false
)
