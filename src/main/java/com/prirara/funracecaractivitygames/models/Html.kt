/*
 * Gson-read interstitial settings; both fields are nullable, so an absent key leaves null.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class Html(

	@field:SerializedName("Interstitial")
	var interstitial: Boolean?,

	@field:SerializedName("InterstitialProbablity")
	var interstitialProbablity: Float?

)
