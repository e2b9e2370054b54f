/*
 * Converts between Uris, path strings and bitmaps for files the app stores. uriToBitmap opens a
 * Uri read-only through the content resolver and decodes it. uriFromFile builds a Uri for a file
 * in the Assets folder under the files directory. On Android N and later it uses a FileProvider
 * with a fixed authority, since plain file Uris can't be shared there; before N it returns a plain
 * file Uri.
 */
package com.prirara.funracecaractivitygames.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

class AssetsHelper(private val context: Context) {

    fun uriToBitmap(selectedFileUri: Uri): Bitmap? {
        var image: Bitmap? = null

        try {
            val parcelFileDescriptor = context.contentResolver.openFileDescriptor(selectedFileUri, "r")
            // Any exception here, including a null descriptor, is printed and the method returns
            // null. decodeFileDescriptor also returns null when the data isn't a decodable image.
            val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
            image = BitmapFactory.decodeFileDescriptor(fileDescriptor)
            parcelFileDescriptor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return image
    }

    fun stringToUri(path: String): Uri = Uri.parse(path)

    // Absolute path of the app's files directory, ending with "/"
    fun fileDirectoryPath() = context.filesDir.absolutePath + "/"

    // Uri of a file in "<files directory>/Assets/"
    fun uriFromFile(fileName: String): Uri {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                FileProvider.getUriForFile(context, "com.prirara.mathwordproblem.provider", File(fileDirectoryPath() + "Assets/" + fileName))
            }
            else -> {
                Uri.fromFile(File(fileDirectoryPath() + "Assets/" + fileName))
            }
        }
    }
}
