package com.prirara.funracecaractivitygames.models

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
