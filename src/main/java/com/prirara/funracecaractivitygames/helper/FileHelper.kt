/*
 * Downloads a zip archive with PRDownloader, extracts it with zip4j on a background thread, and
 * manages the files left in internal storage. download reports progress, the finished file path
 * and errors through an IDownloadListener, and that finished path is what extract takes. The
 * delete and copy methods walk directory trees recursively. deleteRootDirChildren spares
 * wordProblem.zip, download's default file name, so clearing the files directory can leave the
 * archive in place.
 */
package com.prirara.funracecaractivitygames.helper

import android.content.Context
import android.util.Log
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.callbacks.IDownloadListener
import com.prirara.funracecaractivitygames.network.NetworkUtility
import net.lingala.zip4j.core.ZipFile
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onComplete
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale

private const val TAG = "FileTAG"

class FileHelper(private val context: Context) {

    /**
     * Returns PRDownloader's download id. When there is no network it returns -1 and calls onError
     * with -1 and the check-internet message.
     */
    fun download(url: String,
                 dirPath: String = context.filesDir.absolutePath,
                 fileName: String = "wordProblem.zip",
                 listener: IDownloadListener?): Int {

        Log.d(TAG, "Download URL: $url")
        Log.d(TAG, "Directory for Save: $dirPath")
        Log.d(TAG, "Filename for Save: $fileName")

        if (!NetworkUtility.isConnectedToNetwork(context)) {
            listener?.onError(-1, context.getString(R.string.check_internet))
            return -1
        }

        /* Create folder at internal memory if not exist */
        val file = File(dirPath)

        // mkdir creates only the last directory level, so the parent of dirPath must already
        // exist.
        if (!file.exists()) {
            file.mkdir()
        }


        /* Start downloading the file from the given URL and save it in dirPath */
        return PRDownloader.download(url, dirPath, fileName)
                .build()
                .setOnProgressListener {
                    // The percentage uses integer math and is 0 when totalBytes is 0 or less, for
                    // example when the server sends no length. For example, 5 MB of 20 MB gives
                    // 25.
                    val progress = if (it.totalBytes > 0) (it.currentBytes * 100 / it.totalBytes).toInt() else 0
                    val progressSize = getProgressSize(it.currentBytes, it.totalBytes)

                    listener?.onProgress(progress, progressSize)
                }
                .setOnCancelListener {
                    Log.d(TAG, context.getString(R.string.cancelled))
                }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        // The full path built here is the one that extract takes as filePath.
                        listener?.onFinish(dirPath + File.separator + fileName)
                    }

                    override fun onError(error: Error?) {
                        // error may be null, so the listener can receive a null response code.
                        // Only 404 gets its own message; every other code gets the generic one.
                        val responseCode = error?.responseCode
                        val message = error?.serverErrorMessage.orEmpty()

                        Log.e(TAG, "onError() --> Message: $message")
                        Log.e(TAG, "onError() --> Response code: $responseCode")

                        val uiMessage = when (responseCode) {
                            404 -> context.getString(R.string.error_404)
                            else -> context.getString(R.string.some_unknown_error)
                        }

                        listener?.onError(responseCode, uiMessage)
                    }
                })
    }

    /**
     * Opens the archive on the calling thread, then extracts on a background thread. callback
     * receives the success flag through Anko's onComplete. If opening the archive throws,
     * callback(false) runs at once on the calling thread.
     */
    fun extract(filePath: String,
                deleteFiles: Boolean,
                outputFolderPath: String = context.filesDir.absolutePath,
                callback: (Boolean) -> Unit) {
        try {
            Log.d(TAG, "Extraction started")

            val zip = File(filePath)
            val zipFile = ZipFile(zip)

            Log.d(TAG, "Extraction zip path: $zip")
            Log.d(TAG, "Extraction output folder path: $outputFolderPath")

            doAsync {
                val isSuccess = runCatching {
                    zipFile.extractAll(outputFolderPath)
                    // The archive is deleted only after extractAll has finished without throwing;
                    // the result of delete is not checked.
                    if (deleteFiles) zip.delete()
                }.onFailure { Log.e(TAG, "extract() Exception: --> $it") }.isSuccess
                onComplete {
                    callback(isSuccess)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "extract() Exception: --> $e")

            callback(false)
        }
    }

    fun deleteFile(filePath: String) {
        val file = File(filePath)

        Log.d(TAG, "Delete file path: $file")

        // A missing path is ignored without any error.
        if (file.exists()) {
            file.delete()
            Log.d(TAG, "File deleted successfully.")
        }
    }

    /**
     * Removes entries depth-first, because File.delete fails on a directory that isn't empty. The
     * first failure stops the walk and returns false.
     */
    fun deleteDir(file: File): Boolean {
        if (file.isDirectory) {
            val children = file.list()
            if (children != null && children.isNotEmpty()) for (child in children) {
                val success = deleteDir(File(file, child))
                if (!success) {
                    return false
                }
            }
        }
        return file.delete()
    }

    /**
     * Uses the same depth-first walk as deleteDir, but skips every entry named wordProblem.zip at
     * any depth.
     */
    fun deleteRootDirChildren(file: File): Boolean {
        if (file.isDirectory) {
            val children = file.list()
            if (children != null && children.isNotEmpty()) for (child in children) {
                if(child
                                .equals("wordProblem.zip")){
                }else{
                    val success = deleteRootDirChildren(File(file, child))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        // The files directory itself is kept when its only remaining entry is the zip; otherwise
        // deleting it is attempted. Any other directory that still holds a skipped zip can't be
        // deleted, so the walk returns false.
        if (file.absolutePath == context.filesDir.absolutePath) {
            val children = file.list()
            if (children != null && children.isNotEmpty() && children.size == 1 && children[0]
                            .equals("wordProblem.zip")){
                return true
            }else{
                return file.delete()
            }
        }else{
            return file.delete()
        }


    }

    /**
     * Copies one file or a whole directory tree. Each recursive call catches and logs its own
     * errors, so a failing entry is skipped while its siblings still copy, and the caller is never
     * told.
     */
    fun copyDirs(source: File, destination: File) {
        try {
            if (source.isDirectory) {
                if (!destination.exists()) {
                    // mkdir makes only one level, so the destination's parent must already exist.
                    destination.mkdir();
                }
                val children = source.list();
                if (children != null && children.isNotEmpty()) for (child in children) {
                    val srcFile = File(source, child);
                    val destFile = File(destination, child);
                    copyDirs(srcFile, destFile);
                }
            } else {
                //if file, then copy it
                //Use bytes stream to support all file types
                FileInputStream(source).use { input ->
                FileOutputStream(destination).use { output ->

                val buffer = ByteArray(1024);
                var length: Int
                // copy the file content in bytes
                length = input.read(buffer);

                // read returns -1 at the end of the stream, and only the bytes read on each pass
                // are written.
                while (length != -1) {
                    output.write(buffer, 0, length);
                    length = input.read(buffer);
                }
                output.flush()
                } }
            }
        } catch (e: Exception) {
            e.printStackTrace();

            Log.e(TAG, "copyDirs() Exception: --> $e")
            Log.e(TAG, "copyDirs() Source: --> $source")
            Log.e(TAG, "copyDirs() Destination: --> $destination")
        }
    }

    /**
     * For example, 5242880 of 20971520 bytes gives "5.00/20.00 MB".
     */
    private fun getProgressSize(currentBytes: Long, totalBytes: Long): String {
        return "${getBytesToMBString(currentBytes)}/${getBytesToMBString(totalBytes)} MB"
    }

    private fun getBytesToMBString(bytes: Long): String {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
        return String.format(Locale.ENGLISH, "%.2f", bytes / (1024.00 * 1024.00))
    }
}
