/*
 * Runs the sign-in and sign-up screen, choosing its mode from an Int extra that navigateToMe
 * writes under ARG_TYPE. onCreate fixes the screen orientation from the root manifest, then init
 * wires the fields and buttons and shows the registration widgets when the mode is REGISTER. A
 * button press first runs isValid, which copies the trimmed input into the member fields, and only
 * then sends the login or register request that reads those fields. The shared onSuccess callback
 * routes each response by its endpoint string, either parsing the login result or opening
 * AlmostDoneActivity.
 */
package com.prirara.funracecaractivitygames.activities.parent

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.App
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.Membership.AlmostDoneActivity
import com.prirara.funracecaractivitygames.helper.ErrorTextWatcher
import com.prirara.funracecaractivitygames.helper.Validator
import com.prirara.funracecaractivitygames.models.LoginModel
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.network.ApiClient
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    // Filled by setOrientation from rootManifest; it is read only while choosing the orientation.
    var mRootManifest: Manifest? = null
    // Holds a LoginType ordinal, so 0 means LOGIN and 1 means REGISTER; init replaces the default
    // 0 with the intent value.
    var type = 0
    // These four fields are written only by isValid and read by the request builders, so isValid
    // must run before each request.
    var mEmail: String = ""
    var mPass: String = ""
    var mFirstName: String = ""
    var mLastName: String = ""

    enum class LoginType {
        LOGIN,
        REGISTER
    }

    companion object {
        private const val ARG_TYPE = "arg_type"
        /**
         * Passing LoginType.REGISTER.ordinal (1) opens the sign-up layout; any other Int is
         * treated as login by the layout and the validation, but onBackPressed honours back only
         * for exactly 0.
         */
        fun navigateToMe(context: Context, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(ARG_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before setOrientation and init, because both touch
        // synthetic views from this layout.
        setContentView(R.layout.activity_login)
        // This creates firebaseAnalytics, which the screenTracking call below reads.
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy", "",
            false, firebaseAnalytics
        )
        setOrientation()
        init()
    }

    // Locks the orientation to the one requested by the manifest; the layout stays hidden
    // until the configuration change to landscape has happened.
    private fun setOrientation() {
        // The check on appOrientation uses equals with ignoreCase false, so only the exact text
        // "Landscape" counts as landscape.
        mRootManifest = rootManifest(this)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals(
                "Landscape",
                false
            )
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            layout_login_activity.visibility = View.VISIBLE
        } else {
            // If the manifest asks for landscape while the device is still portrait, the layout
            // stays invisible after the landscape request; only onConfigurationChanged reveals it.
            layout_login_activity.visibility = View.INVISIBLE
            if (mRootManifest?.appOrientation != null) {
                if (!mRootManifest?.appOrientation.equals(
                        "Landscape",
                        false
                    )
                ) {
                    layout_login_activity.visibility = View.VISIBLE
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            } else {
                layout_login_activity.visibility = View.VISIBLE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This shows the layout on any configuration change, whatever orientation results.
        layout_login_activity.visibility = View.VISIBLE
    }

    private fun init() {
        val layout = findViewById<LinearLayout>(R.id.layout_login_activity)
        AppUtility.setUpTouchUI(layout, this)

        // The activity must be started with an Int under ARG_TYPE, as navigateToMe does, for this
        // cast to succeed.
        type = intent.extras?.get(ARG_TYPE) as Int
        setLayoutAccordingToType()
        // The watchers are attached to the email and password fields only, so the first and last
        // name error views get no watcher here.
        etEmail.addTextChangedListener(ErrorTextWatcher(this, tvEmailErrorView))
        etPassword.addTextChangedListener(ErrorTextWatcher(this, tvPasswordErrorView))
        etEmail.setOnClickListener { App().onUserInteracted() }
        etPassword.setOnClickListener { App().onUserInteracted() }
        etEmail.setOnFocusChangeListener { _, _ -> App().onUserInteracted() }
        etPassword.setOnFocusChangeListener { _, _ -> App().onUserInteracted() }
        backIv.setOnClickListener {
            MusicUtility(this@LoginActivity).onSelection()
            // The analytics entry is removed before onBackPressed, so it is removed even in a mode
            // where back is refused.
            FirebaseAnalyticsTracking.removeLastItem()
            onBackPressed()
        }
        btnLogin.setOnClickListener {
            // Both buttons validate against the current type, which decides whether the name
            // checks run.
            if (isValid()) {
                loginRequest()
            }
        }
        btnRegister.setOnClickListener {
            if (isValid()) {
                registerRequest()
            }
        }

        AppUtility.createHyperLink(
            this,
            getString(R.string.forgot_your_password),
            tvForgotPassword
        ) {
            val url = "https://app.company.example/user/forgotpassword"
            AppUtility.openIntent(this, url)
        }
    }

    private fun setLayoutAccordingToType() {
        // Only REGISTER changes the inflated layout; every other type keeps the default login
        // widgets.
        if (type == LoginType.REGISTER.ordinal) {
            backIv.visibility = View.GONE
            tv_register.visibility = View.VISIBLE
            layout_register_fields.visibility = View.VISIBLE
            layout_registerBtn.visibility = View.VISIBLE
            tv_login.visibility = View.GONE
            rl_loginBtn.visibility = View.GONE
        }
    }

    private fun isValid(): Boolean {
        // All four fields are read and trimmed even in login mode, so input made of spaces only
        // counts as empty.
        mEmail = etEmail.text.toString().trim()
        mPass = etPassword.text.toString().trim()
        mFirstName = etFirstName.text.toString().trim()
        mLastName = etLastName.text.toString().trim()

        // Checks run in order and stop at the first failure, so only one error is shown at a time.
        // For example, in register mode with an empty first name and a malformed email, only the
        // first name error appears.
        if (type == LoginType.REGISTER.ordinal) {
            if (mFirstName.isEmpty()) {
                Validator.showError(
                    etFirstName,
                    getString(R.string.error_first_name),
                    tvFirstNameErrorView
                )
                return false
            } else if (mLastName.isEmpty()) {
                Validator.showError(
                    etLastName,
                    getString(R.string.error_last_name),
                    tvLastNameErrorView
                )
                return false
            }
            if (mEmail.isEmpty()) {
                Validator.showError(
                    etEmail,
                    getString(R.string.error_email_required),
                    tvEmailErrorView
                )
                return false
            }
            if (!Validator.isEmailValid(mEmail)) {
                Validator.showError(
                    etEmail,
                    getString(R.string.error_email_invalid),
                    tvEmailErrorView
                )
                return false
            }
            // The password is only checked for presence; there is no length or strength rule.
            if (mPass.isEmpty()) {
                Validator.showError(
                    etPassword,
                    getString(R.string.error_pass_required),
                    tvPasswordErrorView
                )
                return false
            }
        } else {
            if (mEmail.isEmpty()) {
                Validator.showError(
                    etEmail,
                    getString(R.string.error_email_required),
                    tvEmailErrorView
                )
                return false
            }
            if (!Validator.isEmailValid(mEmail)) {
                Validator.showError(
                    etEmail,
                    getString(R.string.error_email_invalid),
                    tvEmailErrorView
                )
                return false
            }
            if (mPass.isEmpty()) {
                Validator.showError(
                    etPassword,
                    getString(R.string.error_pass_required),
                    tvPasswordErrorView
                )
                return false
            }
        }
        return true
    }

    private fun loginRequest() {
        val call = ApiClient.getApiClient()
            .loginUser(mEmail, mPass, "android", "com.example.mathwordproblem")
        // getApiCaller shows the given loader text and later reports the result through onSuccess
        // with the endpoint string passed to callService.
        val apiCaller = getApiCaller(this, getString(R.string.loader_login))
        apiCaller.callService(call, "Account/AppUserLogin")
    }

    private fun registerRequest() {
        val call = ApiClient.getApiClient()
            .registerUser(
                mFirstName,
                mLastName,
                "gender",
                mEmail,
                mPass,
                "android",
                "com.example.mathwordproblem"
            )
        val apiCaller = getApiCaller(this, getString(R.string.loader_register))
        apiCaller.callService(call, "Account/RegisterUser")
    }

    override fun onSuccess(body: String?, endPoint: String?) {
        // These endpoint strings must match the ones given to callService above; any other
        // endpoint is ignored.
        if (endPoint == "Account/AppUserLogin") {
            setLogin(body)
        } else if (endPoint == "Account/RegisterUser") {
            // This activity is not finished here, so it stays on the back stack under
            // AlmostDoneActivity.
            startActivity(Intent(this, AlmostDoneActivity::class.java))
        }
    }

    private fun setLogin(json: String?) {
        // A null or empty body makes fromJson return null, and the method then does nothing.
        val loginModel = Gson().fromJson(json, LoginModel::class.java)
        if (loginModel != null) {
            // A null isSuccess is treated like false and takes the error branch below.
            if (loginModel.isSuccess != null && loginModel.isSuccess!!) {
                if (loginModel.isVerified!!) {
                    if (loginModel.isPaid!!) {
                        val userId = loginModel.applicationUserId
                        if (userId!! > 0) {
                            // Both flags are written before the dialog appears, so the stored
                            // login state no longer depends on the user tapping the dialog button.
                            SharedPrefManager.getInstance(this).setBooleanForKey("is_logged_in", true)
                            SharedPrefManager.getInstance(this).setBooleanForKey("is_item_purchased", true)

                            showSimpleAlertDialog(
                                getString(R.string.success),
                                getString(R.string.login_successful)
                            ) { dialog ->
                                dialog.cancel()
                                // The main activity opens only from the dialog button, after the
                                // dialog is cancelled.
                                openMainActivity(true)
                            }
                        }
                    } else {
                        showSimpleAlertDialog(
                            getString(R.string.error),
                            getString(R.string.account_not_paid),
                            null
                        )
                    }
                } else {
                    showSimpleAlertDialog(
                        getString(R.string.error),
                        getString(R.string.email_not_verified),
                        null
                    )
                }
            } else {
                val msg = loginModel.error
                // When the server sends no error text, a failed login shows no dialog at all.
                if (msg != null && msg.isNotEmpty()) {
                    showSimpleAlertDialog(getString(R.string.error), msg, null)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from a dialog or another app hides the system
        // bars again.
        hideSystemUI()
    }

    // Back navigation is only allowed in login mode.
    override fun onBackPressed() {
        if (type == LoginType.LOGIN.ordinal) {
            super.onBackPressed()
            // Calling finish after super ends the activity even if the base back handling did not.
            finish()
        }
    }
}
