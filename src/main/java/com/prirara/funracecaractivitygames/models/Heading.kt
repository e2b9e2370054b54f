/*
 * Gson-read heading that pairs a name string with its TextStyle.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class Heading(

	@field:SerializedName("name")
	val name: String,

	@field:SerializedName("style")
	val style: TextStyle
)
