/*
 * Declares the Retrofit calls, each returning the raw body. The two @Url GETs take a full address
 * chosen by the caller, while the relative paths resolve against the client's base url. Login and
 * registration are form-encoded POSTs whose field names are the keys the server reads.
 */
package com.prirara.funracecaractivitygames.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The server calls; every one returns the raw body, which CallApi hands on as a String.
 */
interface ApiInterface {

    /**
     * The whole url comes from the caller, so the client's base url is replaced.
     */
    @GET
    fun getAdsFrequency(@Url url: String): Call<ResponseBody>

    /**
     * Relative path, resolved against the base url of the client it is called on.
     */
    @GET("appads-android.php")
    fun getAppAds(): Call<ResponseBody>

    @GET
    fun getModuleVersions(@Url url: String): Call<ResponseBody>

    /**
     * DeviceType and AppId are sent along with the credentials.
     */
    @FormUrlEncoded
    @POST("Account/AppUserLogin")
    fun loginUser(
        @Field("Email") email: String,
        @Field("Password") password: String,
        @Field("DeviceType") deviceType: String,
        @Field("AppId") appId: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("Account/RegisterUser")
    fun registerUser(
        @Field("FirstName") firstName: String,
        @Field("LastName") lastName: String,
        @Field("Gender") gender: String,
        @Field("Email") email: String,
        @Field("Password") password: String,
        @Field("DeviceType") deviceType: String,
        @Field("AppId") appId: String
    ): Call<ResponseBody>
}
