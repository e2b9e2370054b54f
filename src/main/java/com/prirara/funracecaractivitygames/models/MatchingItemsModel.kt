/*
 * One matching item: image path, optional label, match index and a mutable found flag.
 */
package com.prirara.funracecaractivitygames.models

class MatchingItemsModel(val imagePath: String, val itemLabel: String?, val itemMatchingIndex: Int) {
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    var isMatchFound = false
}
