/*
 * Models one fill-in item: the full text, the missing part, a list of letters and a text style,
 * plus fields that change at runtime.
 */
package com.prirara.funracecaractivitygames.models

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

data class Blank(val orignalText: String,
                 val missingText: String,
                 val letters: ArrayList<String>,
                 val style: TextStyle,

                 @Transient
                 var charactersPopulated:Int = 0,
                 @Transient
                 var blankInputs:ArrayList<String>? = null,
                 @Transient
                 var blankPosition:Int = 0,

                 @Transient
                 var blankIndices:HashMap<Int, Int>? = null) : Serializable
