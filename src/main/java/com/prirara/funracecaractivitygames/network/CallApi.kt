/*
 * Sends Retrofit calls and routes each outcome to an IResponse callback, tagged with the endpoint
 * string. A single ProgressDialog, created with the instance, is shown while a request is in
 * flight and dismissed on every reply path that is handled. Callers set the dialog text with
 * setLoadingMessage before calling callService. Replies with status 2xx, 400 or 500 are treated as
 * success. Other status codes, network failures and offline devices are reported as errors.
 */
package com.prirara.funracecaractivitygames.network

import android.app.ProgressDialog
import android.content.Context
import com.prirara.funracecaractivitygames.R
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallApi(private val context: Context, private val iResponse: IResponse) {
    private var loadingMessage: String? = null
    /**
     * Created once in init and reused by every callService call on this instance, so calls that
     * overlap share one dialog.
     */
    private var progressDialog: ProgressDialog? = null

    // Instance initializer block
    init {
        progressDialog = ProgressDialog(context)
    }

    /**
     * Also makes the dialog non-cancelable with an empty title, so it should be called before
     * callService for the text to appear.
     */
    fun setLoadingMessage(message: String) {
        this.loadingMessage = message
        progressDialog?.setCancelable(false)
        progressDialog?.setTitle("")
        progressDialog?.setMessage(this.loadingMessage)
    }

    /**
     * call api
     *
     * @param call      call
     * @param endPoint url
     */
    fun callService(call: Call<ResponseBody>, endPoint: String) {
        // When offline, no request is enqueued and onError is called at once with the
        // check_internet text.
        if (NetworkUtility.isConnectedToNetwork(context)) {
            // Endpoints equal to "appads-android.php" or containing "adsconfig/" run with no
            // dialog; for example, "v2/adsconfig/home" loads silently.
            if (endPoint != "appads-android.php" && !endPoint.contains("adsconfig/")) {
                showLoadingDialog(true)
            }
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody?>?,
                    response: Response<ResponseBody?>?
                ) {
                    try {
                        if (response != null) {
                            showLoadingDialog(false)
                            // Status 2xx, 400 and 500 all go to onSuccess with the body or error
                            // body text. Any other code, such as 404, goes to onError. A missing
                            // body becomes "".
                            if (response.isSuccessful) {
                                successResponse(
                                    if (response.body() != null) response.body()!!.string() else "",
                                    endPoint
                                )
                            } else if (response.code() == 400) {
                                successResponse(
                                    if (response.errorBody() != null) response.errorBody()!!
                                        .string() else "", endPoint
                                )
                            } else if (response.code() == 500) {
                                successResponse(
                                    if (response.errorBody() != null) response.errorBody()!!
                                        .string() else "", endPoint
                                )
                            } else {
                                iResponse.onError(
                                    if (response.errorBody() != null) response.errorBody()!!
                                        .string() else "", endPoint
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Reached when reading a body throws, for example an IOException from
                        // string(). The caller then gets a generic error string.
                        showLoadingDialog(false)
                        e.printStackTrace()
                        iResponse.onError(context.getString(R.string.some_unknown_error), endPoint)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>?, t: Throwable) {
                    // onFailed always gets the raw throwable first. onError follows only for
                    // timeouts and I/O errors.
                    iResponse.onFailed(t, endPoint)
                    showLoadingDialog(false)
                    // The timeout check comes first because SocketTimeoutException is a subclass
                    // of IOException and would otherwise get the check_internet text.
                    if (t is SocketTimeoutException) {
                        iResponse.onError(context.getString(R.string.server_not_available), endPoint)
                    } else if (t is IOException) {
                        iResponse.onError(context.getString(R.string.check_internet), endPoint)
                    } else {
                        t.printStackTrace()
                    }
                }
            })
        } else {
            iResponse.onError(context.getString(R.string.check_internet), endPoint)
        }
    }

    /**
     * The callback runs before the dialog is dismissed.
     */
    private fun successResponse(serverJson: String, endPoint: String) {
        iResponse.onSuccess(serverJson, endPoint)
        showLoadingDialog(false)
    }

    private fun showLoadingDialog(isShow: Boolean) {
        if (progressDialog == null) {
            return
        }
        if (isShow) {
            // The isShowing check keeps repeated show requests from calling show again. Dismiss is
            // called even when the dialog is not showing.
            if (!progressDialog!!.isShowing) progressDialog!!.show()
        } else {
            progressDialog!!.dismiss()
        }
    }
}
