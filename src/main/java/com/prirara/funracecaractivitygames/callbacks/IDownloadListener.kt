package com.prirara.funracecaractivitygames.callbacks

/**
 * Reports the progress, the end and the failure of a file download.
 */
interface IDownloadListener {
    fun onProgress(progressPercent: Int, progressSize: String)
    fun onFinish(filePath: String)
    /**
     * responseCode is nullable for failures that come with no response code.
     */
    fun onError(responseCode: Int?, errorMsg: String)
}
