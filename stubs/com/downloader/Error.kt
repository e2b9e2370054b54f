// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here):
// com.downloader.Error. An HTTP error carries the response code and the body the server sent; a
// connection or file error has response code 0 and the exception's text as its message.
package com.downloader

class Error(val responseCode: Int, val serverErrorMessage: String?)
