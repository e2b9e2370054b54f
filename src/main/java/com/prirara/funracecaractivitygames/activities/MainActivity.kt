/*
 * Shows the start screen once the bundled content is in the files folder, unpacking it on a
 * background thread when the "is_assets_copied" preference is still false. initial() then reads
 * the root manifest and hands off when the manifest asks for landscape and this is not the
 * landscape subclass. Otherwise it records the install and membership flags, loads the ad settings
 * and wires each start button through setButton, so every tap plays the selection sound before its
 * action. Music and the mute icon follow the start screen's audio, and back opens the exit dialog.
 */
package com.prirara.funracecaractivitygames.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.callbacks.IParentalLockSuccess
import com.prirara.funracecaractivitygames.customViews.ParentalLockDialog
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.models.ButtonStyle
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.DecompressZip
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setStyle
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onComplete
import java.io.File

/**
 * The start screen, drawn from manifest.startScreen. On the first run it first unpacks the bundled
 * content archive into the files folder, since every screen reads its JSON and images from there.
 */
open class MainActivity : BaseActivity() {

    /**
     * Null until initial() runs; the button actions read it with !! because they are only wired
     * after it is set.
     */
    var mRootManifest: Manifest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val prefs = SharedPrefManager.getInstance(this)
        // The flag is written only after a successful unpack, so until then every onCreate takes
        // the unpacking branch.
        if (prefs.getBooleanByKey("is_assets_copied")) {
            initial()
        } else {
            // Kept hidden so the bare layout is not seen; initial() makes it visible once its
            // background is set.
            findViewById<View>(R.id.layout_main).visibility = View.INVISIBLE
            doAsync {
                // The archive is copied out of assets into filesDir first, because DecompressZip
                // is given a File.
                val zip = File(filesDir, Constants.getZipFile(packageName))
                assets.open(zip.name).use { input -> zip.outputStream().use { input.copyTo(it) } }
                // A failed unpack (status -1) is not recorded, so the next start unpacks again.
                var isUnzipped = true
                // isUnzipped is read right after this call, so only statuses the callback gets
                // before the call returns decide whether the flag is saved.
                DecompressZip(zip, fileDirectoryPath()) { if (it < 0) isUnzipped = false }
                if (isUnzipped) prefs.setBooleanForKey("is_assets_copied", true)
                // Anko's onComplete runs the block on the main thread, which initial() needs
                // because it touches views. Music is set here because onResume has already run
                // while mRootManifest was still null.
                onComplete {
                    initial()
                    setStartScreenMusic()
                }
            }
        }
    }

    private fun initial() {
        mRootManifest = rootManifest(this)
        // MainActivityLand runs this same code, and the type test keeps it from handing off to
        // itself again.
        if (this !is MainActivityLand && mRootManifest!!.appOrientation == "Landscape") {
            openMainActivity()
            return
        }
        // The orientation follows the class, not the manifest: MainActivityLand always asks for
        // landscape and this class for portrait.
        requestedOrientation = if (this is MainActivityLand)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        SharedPrefManager.getInstance(this)
            .setBooleanForKey("is_free_installer_app", Constants.isFreeInstallerApp(this))
        // A global flag; the premium button reads it only when tapped, so it sees the value set
        // here.
        Constants.IS_MEMBERSHIP_APP = mRootManifest!!.isAllAppMembershipAvailable
        getAdsFrequency()
        getAppAds()
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.removeAll()

        val startScreen = mRootManifest!!.startScreen
        findViewById<View>(R.id.layout_main).apply {
            setBackgroundFromFile(startScreen.bgImage)
            visibility = View.VISIBLE
        }
        setButton(R.id.btn_start, startScreen.startButton) {
            startActivity(Intent(this, ModuleActivity::class.java))
        }
        setButton(R.id.btn_share, startScreen.shareButton) {
            val appInfo = mRootManifest!!.appInfo
            AppUtility().shareUtility(
                this,
                getString(R.string.share_message, appInfo.appName, appInfo.appDescription, appInfo.appShortUrl)
            )
        }
        // Membership apps go straight to buying; others show LevelLockDialog, whose single-button
        // tap is sent to this activity.
        setButton(R.id.btn_premium, startScreen.premiumButton) {
            if (Constants.IS_MEMBERSHIP_APP) {
                buyMembership()
            } else {
                val dialog = LevelLockDialog()
                dialog.iDialogSingle = this
                dialog.show(supportFragmentManager, "Main Activity")
            }
        }
        // Restoring first needs the parental lock; only its onSuccess checks earlier purchases,
        // unlocking and confirming, or saying there is nothing to restore.
        setButton(R.id.btn_restore, startScreen.restoreButton) {
            ParentalLockDialog(this, object : IParentalLockSuccess {
                override fun onSuccess() {
                    if (hasPreviouslyPurchased()) {
                        afterProductPurchased()
                        showSimpleAlertDialog(getString(R.string.you_are_all_set), getString(R.string.your_purchase_successful), null)
                    } else {
                        showSimpleAlertDialog("", getString(R.string.no_purchase_to_restore), null)
                    }
                }
            }).show(supportFragmentManager, "Parental Lock")
        }
        setButton(R.id.btn_rate, startScreen.rateButton) {
            // The store url is built from this app's package name.
            AppUtility.openIntent(this, getString(R.string.samsung_market_url, packageName))
        }
        setButton(R.id.btn_more_apps, startScreen.moreAppsButton) {
            WebViewActivity.navigateToMe(this, Constants.moreAppsUrl)
        }
    }

    /**
     * Styles one start-screen TextView from its ButtonStyle: text and style, then the background
     * image from the files folder.
     */
    private fun setButton(id: Int, style: ButtonStyle, onClick: () -> Unit) {
        findViewById<TextView>(id).apply {
            setStyle(style.text, style.style)
            setBackgroundFromFile(style.image)
            setOnClickListener {
                MusicUtility(this@MainActivity).onSelection()
                onClick()
            }
        }
    }

    // On the first run the screen is drawn after onResume, once the content is unpacked.
    private fun setStartScreenMusic() {
        // Called from onResume too, where on the first run the manifest is not read yet; the null
        // check skips it then.
        mRootManifest?.let {
            setBackgroundMusic(it.startScreen.audio)
            findViewById<ImageView>(R.id.muteUnMuteIv).setForMuteImage(this, it.startScreen.audio)
        }
    }

    override fun onResume() {
        super.onResume()
        setStartScreenMusic()
    }

    /**
     * Back never closes the screen directly; the exit dialog is titled with the app name.
     */
    override fun onBackPressed() {
        showExitDialog(getString(R.string.app_name))
    }
}
