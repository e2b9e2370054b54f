/*
 * Runs the parent area screen, whose buttons log in, open the app's store page, share a store
 * link, compose a feedback email, open pages in the in-app web view or the browser, and exit.
 * onCreate records a screen-view event and sets the requested orientation from the root manifest.
 * While a rotation is still pending, the main layout stays invisible, and onConfigurationChanged
 * reveals it. Button images, fonts, labels and click handlers are all set in init, which onResume
 * calls, so they are set again every time the activity resumes. The paid or purchased state picks
 * what the first button does, and that choice decides which of the two spacers is shown.
 */
package com.prirara.funracecaractivitygames.activities.parent

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.WebViewActivity
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.Styles
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setImageFromFile

class ParentSectionActivity : BaseActivity() {

    /**
     * Filled by setOrientation from rootManifest(this). When it is null, or has no appOrientation,
     * the screen falls back to portrait.
     */
    var mRootManifest: Manifest? = null
    private var reviewInfo: ReviewInfo? = null
    val LOG_TAG = "InAppReviewTAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_section)
        firebaseAnalyticsInstance()
        // Sits in onCreate, so the screen event is recorded once per creation, not on every
        // resume.
        FirebaseAnalyticsTracking.screenTracking("Screen_Hierarchy", "", false, firebaseAnalytics)
        setOrientation()
    }

    /**
     * When the device is already in landscape and the manifest asks for "Landscape", this locks
     * landscape, shows the layout and returns early. In every other case the layout is hidden
     * first. If the manifest asks for landscape while the device is in portrait, the lock triggers
     * a rotation and the layout stays invisible until onConfigurationChanged shows it. Any other
     * value gives portrait with the layout shown at once. The match is case-sensitive (ignoreCase
     * is false), so "landscape" in lower case gives portrait.
     */
    private fun setOrientation() {
        mRootManifest = rootManifest(this)

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRootManifest?.appOrientation?.let {
                if (it.equals("Landscape", false)) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    findViewById<LinearLayout>(R.id.layout_parent_section_activity).visibility =
                        View.VISIBLE
                    return
                }
            }
        }

        findViewById<LinearLayout>(R.id.layout_parent_section_activity).visibility = View.INVISIBLE
        requestedOrientation = if (mRootManifest?.appOrientation != null) {
            if (mRootManifest?.appOrientation.equals("Landscape", false)) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                findViewById<LinearLayout>(R.id.layout_parent_section_activity).visibility =
                    View.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            findViewById<LinearLayout>(R.id.layout_parent_section_activity).visibility =
                View.VISIBLE
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Makes the layout visible after any configuration change that reaches this activity, not just
     * the rotation that setOrientation waits for.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<LinearLayout>(R.id.layout_parent_section_activity).visibility = View.VISIBLE
    }

    /**
     * Runs on every onResume, so images, fonts, labels and listeners are applied again each time
     * and replace earlier listeners. The rate button's state is re-read from preferences on each
     * pass.
     */
    private fun init() {
        val backIv = findViewById<ImageView>(R.id.backIv)
        backIv.setImageFromFile("${fileDirectoryPath()}Assets/back_btn.png")
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            MusicUtility(this).onSelection()
            FirebaseAnalyticsTracking.removeLastItem()
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.layout_bg)?.setBackgroundFromFile("background_bg.png", true)
        findViewById<Button>(R.id.btnLogin)?.setBackgroundFromFile("btn_1.png", true)
        findViewById<Button>(R.id.btnRateUs)?.setBackgroundFromFile("btn_1.png", true)
        findViewById<Button>(R.id.btnShare)?.setBackgroundFromFile("btn_1.png", true)
        findViewById<Button>(R.id.btnFeedback)?.setBackgroundFromFile("btn_1.png", true)
        findViewById<Button>(R.id.btnViewAll)?.setBackgroundFromFile("btn_1.png", true)
        findViewById<Button>(R.id.btnFollowUs)?.setBackgroundFromFile("btn_1.png", true)
        findViewById<Button>(R.id.btnPrivacy)?.setBackgroundFromFile("btn_1.png", true)

        // If fontStyle returns null, every view keeps its default typeface.
        Styles().fontStyle("Raleway-Bold.ttf", this)?.let {
            findViewById<TextView>(R.id.tvHeaderTitle)?.typeface = it
            findViewById<Button>(R.id.btnLogin)?.typeface = it
            findViewById<Button>(R.id.btnRateUs)?.typeface = it
            findViewById<Button>(R.id.btnShare)?.typeface = it
            findViewById<Button>(R.id.btnFeedback)?.typeface = it
            findViewById<Button>(R.id.btnViewAll)?.typeface = it
            findViewById<Button>(R.id.btnFollowUs)?.typeface = it
            findViewById<Button>(R.id.btnPrivacy)?.typeface = it
        }

        // A paid build or a purchased item hides the view-all button and turns the first button
        // into a link: to the website for one store type, or to the all-apps page otherwise.
        // Everyone else gets the login action.
        if (SharedPrefManager.getInstance(this).getBooleanByKey("is_paid_app") || isItemPurchased()) {
            findViewById<Button>(R.id.btnViewAll)?.visibility = View.GONE
            findViewById<Button>(R.id.btnLogin)?.apply {
                if(Constants.isSamsungStoreApp(this@ParentSectionActivity)) {
                    text = getString(R.string.visit_website)
                    setOnClickListener {
                        //Navigate to Mobile Browser
                        visitWebsite()
                    }
                } else {
                    text = getString(R.string.view_all_apps)
                    setOnClickListener {
                        viewAll()
                    }
                }
            }

        } else {
            findViewById<Button>(R.id.btnLogin)?.apply {
                text = getString(R.string.login)
                setOnClickListener {
                    login()
                }
            }
        }

        // Must come after the view-all visibility is set above, because the method reads that
        // visibility to choose a spacer.
        checkViewAllFollowUsButtonsSpacing()

        //Check for In-App Review Status
        val isInAppReviewed = SharedPrefManager.getInstance(this).getBooleanByKey("is_in_app_reviewed")
        // Once the reviewed flag is true, the button is disabled, drawn at half opacity and
        // relabelled, so rateUs can no longer fire. With the flag false it stays fully opaque and
        // enabled.
        findViewById<Button>(R.id.btnRateUs)?.apply {
            isEnabled = !isInAppReviewed
            alpha = if (isEnabled) 1.0f else 0.5f
            text = getString(if (isInAppReviewed) R.string.rated else R.string.rate_us)
            setOnClickListener {
                rateUs()
            }
        }

        //Register View Listener
        findViewById<Button>(R.id.btnShare)?.setOnClickListener {
            share()
        }
        findViewById<Button>(R.id.btnFeedback)?.setOnClickListener {
            feedback()
        }
        findViewById<Button>(R.id.btnViewAll)?.setOnClickListener {
            viewAll()
        }
        findViewById<Button>(R.id.btnFollowUs)?.setOnClickListener {
            followUs()
        }
        findViewById<Button>(R.id.btnPrivacy)?.setOnClickListener {
            privacyPolicy()
        }
    }

    //Handle Spacing
    private fun checkViewAllFollowUsButtonsSpacing() {
        // Exactly one of the two spacers is visible at a time. When view-all is gone, its spacer
        // goes too and the follow-us spacer takes over to keep the gap between the remaining
        // buttons.
        if(findViewById<Button>(R.id.btnViewAll)?.visibility == View.GONE) {
            findViewById<Space>(R.id.spaceViewAll)?.visibility = View.GONE
            findViewById<Space>(R.id.spaceFollowUs)?.visibility = View.VISIBLE
        } else {
            findViewById<Space>(R.id.spaceViewAll)?.visibility = View.VISIBLE
            findViewById<Space>(R.id.spaceFollowUs)?.visibility = View.GONE
        }
    }

    //Handle Login Functionality
    private fun login() {
        MusicUtility(this).onSelection()
        // The login mode is passed as the enum's ordinal, an Int, so LoginActivity must map it
        // back by position.
        LoginActivity.navigateToMe(this, LoginActivity.LoginType.LOGIN.ordinal)
    }

    //Handle In-App Review Functionality
    private fun rateUs() {
        MusicUtility(this).onSelection()
        //Open the store page to allow users to rate us
        openAppInStore()
    }

    /**
     * The first attempt uses the market-style link built from packageName. Only if no installed
     * app can handle it does the catch path try the web store address with the same package name.
     */
    private fun openAppInStore() {
        var uri = Uri.EMPTY
        Constants.getInstallerPackageName(this)
        // Fall back to the store web page when no app handles the market link
        try {
            uri = Uri.parse(this.getString(R.string.samsung_market_url, packageName));
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (anfe: ActivityNotFoundException) {
            uri = Uri.parse(this.getString(R.string.samsung_store_url, packageName));
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun showInAppReview() {
        val reviewManager: ReviewManager = ReviewManagerFactory.create(this)
        val request: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        request.addOnCompleteListener {
            if (it.isSuccessful) {
                reviewInfo = it.result
                reviewInfo?.let { rev ->
                    val flow: Task<Void> = reviewManager.launchReviewFlow(this, rev)
                    flow.addOnCompleteListener {
                        Log.d(LOG_TAG, "In-app review finished!")
                        AppUtility.showToast(this, "In-app review finished!")
                    }
                    flow.addOnFailureListener { e ->
                        failureActionForInAppReview("In-app review failed, reason: $e")
                    }
                }
            } else {
                failureActionForInAppReview("In-app review request could not be successful, reason: ${it.exception}")
            }
        }.addOnFailureListener { e ->
            failureActionForInAppReview("In-app review request failed, reason: $e")
        }
    }

    private fun failureActionForInAppReview(logMsg: String, openStore: Boolean = true) {
        Log.d(LOG_TAG, logMsg)
        if (openStore) {
            openAppInStore()
        }
    }

    //Handle Share Functionality
    private fun share() {
        MusicUtility(this).onSelection()
        // Shares the same market link that openAppInStore tries first.
        val shareLink = getString(R.string.samsung_market_url, packageName)
        AppUtility().shareUtility(this, shareLink)
    }

    //Handle Feedback Functionality
    private fun feedback() {
        MusicUtility(this).onSelection()
        // Email composition starts only from the dialog's confirming action, which closes the
        // dialog before building the message.
        showYesNoAlertDialog(
            getString(R.string.issues_and_feedback_title),
            getString(R.string.issues_and_feedback_message)
        ) {
            it.cancel() // Dismiss the dialog
            email()
        }
    }

    /**
     * Collects the app name with its package, a device summary and the support address, then
     * passes them to AppUtility.composeEmail.
     */
    private fun email() {
        val appName = "${getString(R.string.app_name)} ($packageName)"
        // Only the first character of the manufacturer is upper-cased. For example, manufacturer
        // "xyz", model "M1", release "14" and SDK 34 give "Xyz – M1 (Android 14, API Level 34)".
        val deviceDetails = "${Build.MANUFACTURER.replaceFirstChar { it.uppercaseChar() }} – ${Build.MODEL} " +
                "(Android ${Build.VERSION.RELEASE}, API Level ${Build.VERSION.SDK_INT})"
        val recipient = arrayOf(getString(R.string.support_email))
        val subject = "Issue/Feedback – $appName"
        // The template's placeholders are filled in this order: app name with package, version
        // text, device details.
        val message = getString(R.string.feedback_email_template, appName, "1.7 (17)", deviceDetails)
        AppUtility.composeEmail(this, recipient, subject, message)
    }

    //Handle View All Functionality
    private fun viewAll() {
        MusicUtility(this).onSelection()
        // Opens the catalog page inside WebViewActivity with a back label, so the user stays in
        // the app.
        WebViewActivity.navigateToMe(this,
            "https://www.kidsgames.example/catalog/listing-android.html",
            getString(R.string.back)
        )
    }

    //Navigate To Mobile Browser
    private fun visitWebsite() {
        MusicUtility(this).onSelection()
        // Unlike the other web buttons, this hands the address to whatever external app handles
        // ACTION_VIEW instead of the in-app web view.
        val uri = Uri.parse("https://www.kidsgames.example/")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    //Handle Privacy Policy Functionality
    private fun privacyPolicy() {
        MusicUtility(this).onSelection()
        WebViewActivity.navigateToMe(this,"https://www.kidsgames.example/privacy-policy/",
            getString(R.string.back)
        )
    }

    //Handle Follow Us Functionality
    private fun followUs() {
        MusicUtility(this).onSelection()
        // Follow-us and privacy use the same in-app web view pattern as viewAll, each with its own
        // address and the same back label.
        WebViewActivity.navigateToMe(this,"https://linktr.ee/kidsgames",
            getString(R.string.back)
        )
    }

    /**
     * Hides the system UI and then rebuilds the buttons through init, so returning from login, the
     * store or a web page shows the current paid and reviewed state.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUI()
        init()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
