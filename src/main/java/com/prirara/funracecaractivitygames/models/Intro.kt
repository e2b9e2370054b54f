/*
 * Holds the intro screen's settings as read by Gson: three button styles, an animated label, and
 * plain strings for an image name, colors and a slides path.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so a missing key is not rejected despite non-null types.
 */
data class Intro(

	@field:SerializedName("previousButton")
	val previousButton: ButtonStyle,

	@field:SerializedName("nextButton")
	val nextButton: ButtonStyle,

	@field:SerializedName("endButton")
	val endButton: ButtonStyle,

	@field:SerializedName("animatedLabel")
	val animatedLabel: AnimatedLabel,

	@field:SerializedName("cancelImage")
	val cancelImage: String,

	@field:SerializedName("defaultBackgroundColor")
	val defaultBackgroundColor: String,

	@field:SerializedName("pageControlColor")
	val pageControlColor: String,

	@field:SerializedName("pageControlSelectedColor")
	val pageControlSelectedColor: String,

	@field:SerializedName("introSlidesPath")
	val introSlidesPath: String
)
