package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName

 // Replaces the span from the first to the last "_" with all blank words joined together
 fun joinAllBlanks(missingText: String): String {
     var allBlanksText = ""

     missingText.split(" ").forEach {
         if(it.contains("_")){
             allBlanksText += it
         }
     }
     // Throws IndexOutOfBoundsException when no "_" exists (range -1..-1). "a __ b _ c" becomes "a
     // ___ c".
     return missingText.replaceRange(missingText.indexOf("_")..missingText.lastIndexOf("_"),allBlanksText)
}

/**
 * One fill-in-the-blank question, read by Gson from the question's JSON. image is an optional
 * file name; keyboardType is "Alphabet" or "Numeric".
 */
data class FillInTheBlankModel(
    @SerializedName("question") val question: String,
    @SerializedName("image") val image: String?,
    @SerializedName("blank") val blank: Blank,
    @SerializedName("keyboardType") val keyboardType: String,
    @SerializedName("questionStyle") val questionStyle: TextStyle
)
