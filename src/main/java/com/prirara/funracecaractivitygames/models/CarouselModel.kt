/*
 * Describes one carousel item: display text, images and optional module and lock links, passable
 * as Serializable.
 */
package com.prirara.funracecaractivitygames.models

import java.io.Serializable

/**
 * Only itemText is non-null without a default; the two category fields are var, so they can be
 * attached after construction.
 */
class CarouselModel(
    val itemText: String, val itemType: String?, val moduleId: String?,
    val itemDescText: String?, val imagePath: String?,val backgroundImage: String?,
    val lockedGroupId: String? = null,
    var moduleQuizCategory: ModuleQuizCategory? = null,
    var moduleCategory: ModuleCategory? = null,
    val moduleVersion: Int? = null,
    val isDeletable:Boolean = true  // Default is set to true
) : Serializable
