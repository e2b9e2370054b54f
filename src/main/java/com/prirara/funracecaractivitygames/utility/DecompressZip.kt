/*
 * Extracts a zip into a folder as soon as an instance is created, then extracts the Assets.zip and
 * Module.zip it contains into that same folder. The callback receives 0, 1 and 2 as each stage
 * starts, or -1 if any stage throws, which skips the remaining stages.
 */
package com.prirara.funracecaractivitygames.utility

import java.io.File
import net.lingala.zip4j.core.ZipFile

class DecompressZip(
    private val zip: File,
    private val loc: String,
    private val callback: (Int) -> Unit
) {
    init {
        unZip(zip, loc)
    }

    private fun unZip(targetZipFilePath: File, destinationFolderPath: String) {
        try {
            unZipAction(targetZipFilePath, destinationFolderPath, 0)
            unZipAction(File(destinationFolderPath, "Assets.zip"), destinationFolderPath, 1)
            unZipAction(File(destinationFolderPath, "Module.zip"), destinationFolderPath, 2)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.invoke(-1)
        }
    }

    /**
     * The status is reported before extraction, so receiving 2 means Module.zip has started, not
     * finished.
     */
    private fun unZipAction(targetZipFilePath: File, destinationFolderPath: String, status: Int) {
        callback.invoke(status)
        val zipFile = ZipFile(targetZipFilePath)
        zipFile.extractAll(destinationFolderPath)
    }
}
