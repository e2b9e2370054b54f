/*
 * Top-level JSON wrapper whose "parentalLock" object maps to a nullable ParentalLockModel.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

data class ParentModel(
    @SerializedName("parentalLock") val parentalLockModel: ParentalLockModel?
)
