/*
 * Holds a login result read from JSON by Gson: auth token, user id, name and role, registration
 * type, account flags and an error text. Being Serializable, an instance can be written whole with
 * Java serialization.
 */
package com.prirara.funracecaractivitygames.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginModel(

    @SerializedName("IsSuccess")
    var isSuccess: Boolean? = null,
    @SerializedName("AuthToken")
    var authToken: String? = null,
    @SerializedName("ApplicationUserId")
    var applicationUserId: Int? = null,
    @SerializedName("ApplicationUseFirstName")
    var applicationUseFirstName: String? = null,
    @SerializedName("ApplicationUserLastName")
    var applicationUserLastName: Any? = null,
    @SerializedName("ApplicationUserRoleId")
    var applicationUserRoleId: Int? = null,
    @SerializedName("ApplicationUserRole")
    var applicationUserRole: String? = null,
    @SerializedName("RegistrationTypeId")
    var registrationTypeId: Int? = null,
    @SerializedName("ResgistrationType")
    var resgistrationType: String? = null,
    @SerializedName("IsVerified")
    var isVerified: Boolean? = null,
    @SerializedName("IsUnlocked")
    var isUnlocked: Boolean? = null,
    @SerializedName("IsPaid")
    var isPaid: Boolean? = null,
    @SerializedName("error")
    var error: String? = null
):Serializable
