/*
 * Maps one category entry from JSON: its name, id, description, icon, cell image and color,
 * content file and config button, passable as Serializable.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * filePath is filled from either an htmlContent or a file key; lockedGroupId is the only nullable,
 * mutable field.
 */
data class Category(
    @SerializedName("categoryName") val categoryName: String,
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("categoryDesc") val categoryDesc: String,
    @SerializedName("categoryIcon") val categoryIcon: String,
    @SerializedName("cellImage") val cellImage: String,
    @SerializedName("cellColor") val cellColor: String,
    @SerializedName(value = "htmlContent", alternate = ["file"]) val filePath: String,
    @SerializedName("configButton") val configButton: ConfigButton,
    @SerializedName("lockedGroupId") var lockedGroupId : String?
):Serializable
