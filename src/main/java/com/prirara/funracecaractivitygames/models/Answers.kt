/*
 * One answer choice with its icon, text and result flag, made Serializable.
 */
package com.prirara.funracecaractivitygames.models

import java.io.Serializable

data class Answers (
        val icon:String,
        val answer: String,
        val result:Boolean
) : Serializable
