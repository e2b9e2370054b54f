/*
 * Gson model pairing a list of items with their matching items.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class ActivityMatchModel (
    @SerializedName("items")
    val items:List<Items>,
    @SerializedName("matchingItems")
    val matchingItem:List<Items>,
)
