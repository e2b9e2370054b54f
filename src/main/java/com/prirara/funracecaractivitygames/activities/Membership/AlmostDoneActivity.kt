/*
 * Shows an email-verification notice with a button that opens the login screen and a tappable
 * support address that opens an email chooser. onCreate inflates the layout, starts analytics,
 * then calls setOrientation. setOrientation reads appOrientation from the root manifest, locks the
 * screen to landscape or portrait, hides the layout while a needed rotation is pending, and fills
 * texts and listeners through setLayoutData. onConfigurationChanged reveals the layout and fills
 * it again.
 */
package com.prirara.funracecaractivitygames.activities.Membership

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.parent.LoginActivity
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.utility.setStyle

class AlmostDoneActivity : BaseActivity() {
     val LOG_TAG = "AlmostDoneTAG"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_almost_done)
        firebaseAnalyticsInstance()
        // Must follow setContentView, because setOrientation looks up layout_almost_done.
        setOrientation()
    }

    /**
     * Set by setOrientation; a null manifest or appOrientation leads to portrait.
     */
    var mRootManifest: Manifest? = null
    private fun setLayoutData() {
        findViewById<TextView>(R.id.tv_title_almost_done).setStyle(getString(R.string.almost_done),
                "OpenSans-Bold.ttf", R.color.black, 30, true)
        findViewById<TextView>(R.id.tv_verification_desc).setStyle(getString(R.string.verification_desc),
                "OpenSans-Regular.ttf", R.color.black, 35, false)
        findViewById<TextView>(R.id.tv_mail_not_received_desc).setStyle(getString(R.string.email_not_verified_desc),
                "OpenSans-Regular.ttf", R.color.black, 30, false)
        findViewById<TextView>(R.id.tv_email_support).setStyle(getString(R.string.support_email),
                "OpenSans-Bold.ttf", R.color.blue, 30, false)

        // Go to Login Button
        findViewById<TextView>(R.id.btn_got_to_login).setOnClickListener {
            // Passes the enum ordinal as an Int, so reordering LoginType changes the value
            // LoginActivity receives.
            LoginActivity.navigateToMe(this@AlmostDoneActivity, LoginActivity.LoginType.LOGIN.ordinal)
        }

        findViewById<TextView>(R.id.tv_email_support).setOnClickListener {
          mailSupport()
        }
    }

    private fun mailSupport() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        // EXTRA_EMAIL takes an array of recipients; the same support string is the text shown in
        // tv_email_support.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_email)))
        startActivity(Intent.createChooser(emailIntent, "Send Email"))
    }

    private fun setOrientation(){
        mRootManifest = rootManifest(this)
        val actualOrientation = resources.configuration.orientation
        if (actualOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The match is case-sensitive, so "landscape" does not count and the screen falls
            // through to the portrait branch.
            if(mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals("Landscape",false)){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                findViewById<ConstraintLayout>(R.id.layout_almost_done).visibility = View.VISIBLE
                setLayoutData()
                return
            }
        }
            // Stays hidden when a landscape app is shown in portrait until the rotation happens
            findViewById<ConstraintLayout>(R.id.layout_almost_done).visibility = View.INVISIBLE
            // Example: device in portrait with appOrientation "Landscape" keeps the layout
            // invisible and requests landscape; it becomes visible when onConfigurationChanged
            // runs.
            requestedOrientation = if (mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals("Landscape",false)) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                findViewById<ConstraintLayout>(R.id.layout_almost_done).visibility = View.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        // Runs even while the layout is hidden, so the content is ready once it is revealed.
        setLayoutData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reveals the layout hidden in setOrientation and reapplies the texts and click listeners.
        findViewById<ConstraintLayout>(R.id.layout_almost_done).visibility = View.VISIBLE
        setLayoutData()
    }

    /**
     * Back closes this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
