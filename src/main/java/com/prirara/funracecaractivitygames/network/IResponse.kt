package com.prirara.funracecaractivitygames.network

/**
 * Results of a CallApi request; endPoint is the tag the request was sent with.
 */
interface IResponse {
    fun onSuccess(body: String?, endPoint: String?)
    fun onError(error: String?, endPoint: String?)
    /**
     * onFailed carries the Throwable, while onError carries a message. Either may be null.
     */
    fun onFailed(e: Throwable?, endPoint: String?)
}
