/*
 * Shows a membership purchase screen: it picks the screen orientation from the root manifest,
 * styles the texts and images, and wires buttons to purchase, login, close and an info web page.
 * onCreate registers the activity for purchase callbacks and then calls setOrientation, which
 * decides whether the layout shows now or stays hidden until a rotation. Every path through
 * setOrientation ends in setLayoutData, which also starts a delayed price lookup. getInAppDetails
 * later hides the progress bar and puts the price on the purchase button. A finished purchase
 * arrives in OnItemSuccessfullyPurchased, which opens registration.
 */
package com.prirara.funracecaractivitygames.activities.Membership

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.WebViewActivity
import com.prirara.funracecaractivitygames.activities.parent.LoginActivity
import com.prirara.funracecaractivitygames.callbacks.IInAppDetails
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MembershipActivity : BaseActivity(), IItemPurchased, IInAppDetails {
    /**
     * Set from BaseActivity.rootManifest in setOrientation and read only there; a null manifest or
     * appOrientation leads to portrait.
     */
    var mRootManifest: Manifest? = null
    val LOG_TAG = "MembershipTAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership)

        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy",
            "",
            false,
            firebaseAnalytics
        )

        // Registers this activity so that OnItemSuccessfullyPurchased is called once a purchase
        // completes.
        setOnIItemPurchased(this)

        // Must come after setContentView, because setOrientation finds views by id and fills them
        // through setLayoutData.
        setOrientation()

    }

    /**
     * Can run more than once, from setOrientation and again from onConfigurationChanged. Each run
     * sets the listeners again, replacing the earlier ones, and starts another delayed price
     * lookup.
     */
    private fun setLayoutData() {
        findViewById<ImageView>(R.id.iv_cancel).setImageFromFile(fileDirectoryPath() + "Assets/html-exit.png")

        findViewById<TextView>(R.id.tv_title).setStyle(
            getString(R.string.title_membership),
            "OpenSans-Bold.ttf",
            R.color.black,
            30, true
        )

        findViewById<TextView>(R.id.tv_subtitle).setStyle(
            getString(R.string.subtitle_membership),
            "OpenSans-Regular.ttf",
            R.color.black,
            35, false
        )

        findViewById<TextView>(R.id.tv_already_member).setStyle(
            getString(R.string.already_a_member),
            "OpenSans-Regular.ttf",
            R.color.black,
            30, false
        )

        findViewById<TextView>(R.id.tv_login_now).setStyle(
            getString(R.string.login_now),
            "OpenSans-Bold.ttf",
            R.color.blue,
            30, false
        )

        findViewById<TextView>(R.id.tv_for_more_info).setStyle(
            getString(R.string.view_list_of_apps),
            "OpenSans-Regular.ttf",
            R.color.black,
            30, false
        )

        findViewById<TextView>(R.id.click_here).setStyle(
            getString(R.string.click_here),
            "OpenSans-Bold.ttf",
            R.color.red,
            30, false
        )

        setPurchaseText()

        findViewById<TextView>(R.id.btn_purchase_now).setOnClickListener {
            // If an earlier purchase is known, the user confirms it instead of buying again.
            // Confirming closes the dialog, runs afterProductPurchased and shows the success
            // message.
            if (hasPreviouslyPurchased()) {
                showYesNoAlertDialog(msg = getString(R.string.already_purchased_message)) {
                    it.cancel()
                    afterProductPurchased()
                    showSimpleAlertDialog(
                        getString(R.string.you_are_all_set),
                        getString(R.string.your_purchase_successful),
                        null
                    )
                }
            } else {
                // Otherwise the billing flow starts, and a success comes back through
                // OnItemSuccessfullyPurchased.
                billingUtility.purchaseItem()
            }
        }

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_login_now).setOnClickListener {
            LoginActivity.navigateToMe(
                this@MembershipActivity,
                LoginActivity.LoginType.LOGIN.ordinal
            )
        }

        findViewById<TextView>(R.id.click_here).setOnClickListener {
            moreInfo()
        }

    }

    /**
     * Logs the stored is_item_purchased flag, then opens LoginActivity in register mode, passing
     * the enum ordinal as an int.
     */
    override fun OnItemSuccessfullyPurchased() {
        Log.d(
            "IAP",
            "isItemPurchased = " + SharedPrefManager.getInstance(this).getBooleanByKey(
                "is_item_purchased"
            )
        )

        LoginActivity.navigateToMe(this, LoginActivity.LoginType.REGISTER.ordinal)
    }

    private fun setPurchaseText() {
        // The spinner stays visible until getInAppDetails hides it.
        findViewById<ProgressBar>(R.id.progressBar).visibility = ProgressBar.VISIBLE
        lifecycleScope.launch {
            // Waits 5000 ms, that is 5 seconds, before asking for the price. The coroutine is
            // bound to lifecycleScope, so it is cancelled if the activity is destroyed first.
            delay(5000)
            billingUtility.getTransactionDetails()
        }
    }

    override fun getInAppDetails(currency: String, amount: String) {

        findViewById<ProgressBar>(R.id.progressBar).visibility = ProgressBar.GONE

        findViewById<TextView>(R.id.btn_purchase_now).text = ""

        // The button text becomes the purchase_now string, then one space, then the amount exactly
        // as received.
        findViewById<TextView>(R.id.btn_purchase_now).text =
            resources.getString(R.string.purchase_now) + " " + amount
    }

    private fun privacyPolicy() {
        MusicUtility(this@MembershipActivity).onSelection()
        WebViewActivity.navigateToMe(
            this,
            "https://www.studio-site.example/privacy-policy-2/",
            getString(R.string.back)
        )
    }

    private fun termsAndConditions() {
        MusicUtility(this@MembershipActivity).onSelection()
        WebViewActivity.navigateToMe(
            this,
            "https://www.studio-site.example/terms-conditions/",
            getString(R.string.back)
        )
    }

    /**
     * Plays the selection sound, then opens the info page in WebViewActivity with the back label.
     */
    private fun moreInfo() {
        MusicUtility(this@MembershipActivity).onSelection()
        WebViewActivity.navigateToMe(
            this,
            "https://www.studio-site.example/discounted-educational-apps-for-kids-2/",
            getString(R.string.back)
        )
    }

    private fun setOrientation() {
        mRootManifest = BaseActivity.rootManifest(this)
        // Case 1: the device is already in landscape and the manifest says exactly "Landscape"
        // (case-sensitive, because ignoreCase is false). The screen locks to landscape, the layout
        // shows and fills at once, and the method returns.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            (mRootManifest?.appOrientation != null) && mRootManifest?.appOrientation.equals(
                "Landscape",
                false
            )
        ) {
            //landscape
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            findViewById<ConstraintLayout>(R.id.layout_membership_activity).visibility =
                ConstraintLayout.VISIBLE
            setLayoutData()
            return
        }
        // For every other case, the layout is hidden first so that it does not flash in the wrong
        // orientation.
        findViewById<ConstraintLayout>(R.id.layout_membership_activity).visibility =
            ConstraintLayout.INVISIBLE
        // If the manifest gives an orientation other than "Landscape", or none at all, the screen
        // is forced to portrait and the layout is shown. If it is "Landscape" but the device is
        // still in portrait, landscape is requested and the layout stays hidden.
        requestedOrientation = if (mRootManifest?.appOrientation != null) {
            if (!mRootManifest?.appOrientation.equals(
                    "Landscape",
                    false
                )
            ) {
                findViewById<ConstraintLayout>(R.id.layout_membership_activity).visibility =
                    ConstraintLayout.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // Layout stays hidden until the rotation reaches onConfigurationChanged
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.layout_membership_activity).visibility =
                ConstraintLayout.VISIBLE
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Runs even while the layout is hidden, so the views are filled before they appear.
        setLayoutData()
    }

    /**
     * When a configuration change reaches this method instead of recreating the activity, the
     * layout is shown and filled again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<ConstraintLayout>(R.id.layout_membership_activity).visibility =
            ConstraintLayout.VISIBLE
        setLayoutData()
    }

    /**
     * Calls finish after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
