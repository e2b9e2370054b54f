package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * Read from user.json; lists the items that stay locked until the app is purchased.
 */
data class UserModel(
    @SerializedName("lockedItems") val lockedItems: List<LockedItem>
)
