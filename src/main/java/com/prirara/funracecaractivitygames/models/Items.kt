/*
 * Gson-read item that pairs a text label with an image name and an integer matchIndex.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class Items(

	@field:SerializedName("label")
	val label: String,

	@field:SerializedName("image")
	val image: String,

	@field:SerializedName("matchIndex")
	val matchIndex: Int
)
