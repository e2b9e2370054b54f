package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

/**
 * One entry of UserModel.lockedItems. subFolderNum and folderNum are 1-based positions kept as
 * strings; groupId is the lock group the matching item gets.
 */
data class LockedItem(
    @SerializedName("moduleId") val moduleId: String,
    @SerializedName("groupId") val groupId: String,
    @SerializedName("isMainItemLocked") val isMainItemLocked: Boolean,
    @SerializedName("subFolderNum") val subFolderNum: String,
    @SerializedName("folderNum") val folderNum: String
)
