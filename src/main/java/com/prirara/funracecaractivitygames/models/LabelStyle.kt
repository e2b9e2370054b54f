/*
 * Label font, size, color and opacity kept as Gson-read strings; Serializable works because every
 * field is a String.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LabelStyle(

	@field:SerializedName("fontFamily")
	val fontFamily: String,

	@field:SerializedName("size")
	val size: String,

	@field:SerializedName("color")
	val color: String,

	@field:SerializedName("opacity")
	val opacity: String
):Serializable
