/*
 * Gson-read text entry: a name string with its TextStyle.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class LeftText(

	@field:SerializedName("name")
	val name: String,

	@field:SerializedName("style")
	val style: TextStyle
)
