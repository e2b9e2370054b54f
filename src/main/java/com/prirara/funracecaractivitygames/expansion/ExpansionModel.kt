/*
 * Holds an expansion file's licence public key and its expected size. Both are optional and
 * default to null and 0.
 */
package com.prirara.funracecaractivitygames.expansion

data class ExpansionModel(
        val publicKey: String? = null,
        val xAPKFileSize: Long = 0
)
