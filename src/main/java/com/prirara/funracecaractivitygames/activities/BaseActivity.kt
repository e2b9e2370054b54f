/*
 * Serves as a shared base for the app's screens, handling full-screen window setup, ads, in-app
 * purchase and parental-lock gates, background music and alert dialogs. The companion functions
 * read JSON content files into model objects from the app's content directory, and each screen can
 * call them without an instance. Ad decisions combine the purchase and login flags in
 * SharedPrefManager with an ad-frequency config fetched over the network and cached there. Network
 * replies come back through the IResponse callbacks, which branch on the endpoint string given to
 * callService. The billing helper is created in attachBaseContext, so it exists before onCreate
 * and is cancelled in onDestroy.
 */
package com.prirara.funracecaractivitygames.activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.Membership.MembershipActivity
import com.prirara.funracecaractivitygames.activities.parent.ParentSectionActivity
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.callbacks.IParentalLockSuccess
import com.prirara.funracecaractivitygames.callbacks.IPurchaseListener
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.customViews.ParentalLockDialog
import com.prirara.funracecaractivitygames.dialogs.IDialogSingle
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.helper.AssetsHelper
import com.prirara.funracecaractivitygames.helper.BackgroundSoundService
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.ActivityMatchModel
import com.prirara.funracecaractivitygames.models.AdsFrequencyModel
import com.prirara.funracecaractivitygames.models.AppAd
import com.prirara.funracecaractivitygames.models.FillInTheBlankModel
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleBlankCategory
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.ModuleContent
import com.prirara.funracecaractivitygames.models.ModuleManifest
import com.prirara.funracecaractivitygames.models.ModuleQuizCategory
import com.prirara.funracecaractivitygames.models.ParentModel
import com.prirara.funracecaractivitygames.models.QuizCategory
import com.prirara.funracecaractivitygames.models.QuizQuestionModel
import com.prirara.funracecaractivitygames.models.ScreenModel
import com.prirara.funracecaractivitygames.models.UserModel
import com.prirara.funracecaractivitygames.models.VideoModuleCategory
import com.prirara.funracecaractivitygames.network.ApiClient
import com.prirara.funracecaractivitygames.network.CallApi
import com.prirara.funracecaractivitygames.network.IResponse
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.BillingHelper
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.GoogleAnalyticsTrackers
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setImageFromFile

import java.lang.reflect.Type

/**
 * Implements IDialogSingle for the level-lock dialog, IResponse for network replies,
 * IAdClickListener for ad taps and IPurchaseListener for billing results, so screens inherit all
 * four behaviours.
 */
open class BaseActivity : AppCompatActivity(), IDialogSingle,
    IResponse, IAdClickListener, IPurchaseListener {
    /**
     * Replaced by a new CallApi on every getApiCaller call, so only the latest caller is kept.
     */
    private var apiCaller: CallApi? = null
    /**
     * Holds at most one loaded interstitial, set by loadInterstitialAds and cleared when an ad is
     * dismissed or fails to load.
     */
    var mInterstitialAd: InterstitialAd? = null
    lateinit var tracker: Tracker
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Once true, interstitials are no longer shown by checkInterstitialAds; nothing in this class
     * sets it back to false.
     */
    var stopInterstitialAd = false
    /**
     * Holds the icon file name last chosen by setMuteUnMuteImage.
     */
    private var muteIconName: String = ""
    var itemPurchased: IItemPurchased? = null
    lateinit var billingUtility: BillingHelper
    /**
     * Other apps' ads parsed by setAppAds, with this app's own bundle removed, before they are
     * saved to preferences.
     */
    var mAppAds = ArrayList<AppAd>()
    companion object {
        // Module Manifest
        fun moduleManifest(
            path: String,
            context: Context
        ): ModuleManifest {
            // Builds the path <content dir>Module/<path>/manifest.json, so a path "Cars" reads
            // Module/Cars/manifest.json.
            return AppUtility.readJson(
                AssetsHelper(context).fileDirectoryPath().plus("Module/").plus(
                    path
                ).plus("/manifest.json"), ModuleManifest::class.java)
        }
        // Module Category
        fun moduleCategory(
            path: String,
            moduleId: String,
            context: Context
        ): ModuleCategory {
            // Builds the path Module/<path>/<moduleId>.json, so path "Cars" and id "m1" read
            // Module/Cars/m1.json.
            return AppUtility.readJson(
                AssetsHelper(context).fileDirectoryPath().plus("Module/")
                    .plus(path).plus("/").plus(moduleId).plus(".json"), ModuleCategory::class.java
            )
        }

        // Module Quiz Category
        fun moduleQuizCategory(
            path: String,
            moduleId: String,
            context: Context
        ): List<ModuleQuizCategory> {
            // Reads the same Module/<path>/<moduleId>.json layout as moduleCategory, but parses it
            // as a JSON array.
            return AppUtility.readJsonList(
                AssetsHelper(context).fileDirectoryPath().plus("Module/")
                    .plus(path).plus("/").plus(moduleId).plus(".json"), ModuleQuizCategory::class.java
            )
        }

        // Root Manifest
        fun rootManifest(context: Context): Manifest {
            return AppUtility.readJson<Manifest>(
                AssetsHelper(context).fileDirectoryPath().plus("manifest.json"), Manifest::class.java)
        }

        // Module Content
        fun moduleContent(
            path: String,
            context: Context
        ): ModuleContent {
            // Unlike the Module readers, the caller passes the full path relative to the content
            // directory.
            return AppUtility.readJson<ModuleContent>(
                AssetsHelper(context).fileDirectoryPath().plus(path), ModuleContent::class.java
            )
        }

        // Module Blank
        fun moduleBlank(
            path: String,
            context: Context
        ): ModuleBlankCategory {
            // Like moduleContent, the path is appended to the content directory unchanged.
            return AppUtility.readJson<ModuleBlankCategory>(
                AssetsHelper(context).fileDirectoryPath().plus(path), ModuleBlankCategory::class.java
            )
        }

        // Video Category
        fun videoCategories(
            path: String,
            context: Context
        ): List<VideoModuleCategory> {
            // Parses a JSON array at the given relative path into video categories.
            return AppUtility.readJsonList<VideoModuleCategory>(
                AssetsHelper(context).fileDirectoryPath().plus(path),
                VideoModuleCategory::class.java
            )
        }
        // Activity Match
        fun activityMatch(
            path: String,
            context: Context
        ): ActivityMatchModel {
            // Reads one match-activity model from the given relative path.
            return AppUtility.readJson<ActivityMatchModel>(
                AssetsHelper(context).fileDirectoryPath().plus(
                    path
                ), ActivityMatchModel::class.java
            )
        }


        // Quiz Categories
        fun quizCategories(
            path: String,
            context: Context
        ): List<QuizCategory> {
            // Parses a JSON array at the given relative path into quiz categories.
            return AppUtility.readJsonList<QuizCategory>(
                AssetsHelper(context).fileDirectoryPath().plus(path), QuizCategory::class.java
            )
        }

        // Quiz Questions & Answers
        fun quizQustionsAnswers(
            path: String?,
            context: Context
        ): ArrayList<QuizQuestionModel> {
            // A null path is appended as the text "null" by String.plus, so the read then targets
            // a file by that name.
            return AppUtility.readJsonList<QuizQuestionModel>(
                AssetsHelper(context).fileDirectoryPath().plus(path), QuizQuestionModel::class.java
            )
        }

        fun resultScreen(context: Context): ScreenModel {
            // Adds a "/" before screen.json, while userManifest appends user.json directly to the
            // same directory path.
            return AppUtility.readJson<ScreenModel>(
                AssetsHelper(context).fileDirectoryPath().plus("/").plus("screen.json"),
                ScreenModel::class.java
            )
        }

        fun userManifest(context: Context): UserModel {
            return AppUtility.readJson<UserModel>(
                AssetsHelper(context).fileDirectoryPath().plus("user.json"),
                UserModel::class.java
            )
        }

        // Reads a fill-in-the-blank question set from the given relative path.
        fun blankQuestions(path: String, context: Context): FillInTheBlankModel {
            return AppUtility.readJson<FillInTheBlankModel>(
                AssetsHelper(context).fileDirectoryPath().plus(
                    path
                ), FillInTheBlankModel::class.java
            )
        }

        fun parentModel(context: Context): ParentModel {
            // Appends "/parent.json" with its own slash, matching resultScreen and not
            // rootManifest.
            return AppUtility.readJson<ParentModel>(
                AssetsHelper(context).fileDirectoryPath() + "/parent.json",
                ParentModel::class.java
            )
        }
    }

    /**
     * The no-title feature must be requested before content is added, so it comes before super.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("TLA_LOG", "onCreate() called")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setFullScreenUI()
        super.onCreate(savedInstanceState)
    }

    /**
     * Passes this activity as the response listener, so every request made through the returned
     * caller reports to onSuccess, onError or onFailed here.
     */
    fun getApiCaller(context: Context, loadingMessage: String = this.getString(R.string.please_wait)): CallApi {
        apiCaller = CallApi(context, this)
        apiCaller!!.setLoadingMessage(loadingMessage)
        return apiCaller!!
    }

    /**
     * Starts the music service only for a non-empty file name and only while MusicUtility allows
     * music; onPause stops it, so screens call this again to restart it.
     */
    fun setBackgroundMusic(backgroundMusic: String?) {
        if (backgroundMusic != null && backgroundMusic.isNotEmpty()) {
            if (MusicUtility(this).isMusicAllowed()) {
                BackgroundSoundService.startMe(this, backgroundMusic)
            }
        }
    }

    /**
     * Reapplies the immersive flags whenever the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemUI()
    }

    /**
     * Reapplies the font scale and hides the system bars again after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d("TLA_LOG", "onConfigurationChanged() called")
        super.onConfigurationChanged(newConfig)
        setFontScale(newConfig)
        hideSystemUI()
    }

    /**
     * Passes a copy of the configuration, so AppUtility.adjustFontScale cannot change the
     * Configuration object the caller holds.
     */
    private fun setFontScale(newConfig: Configuration) {
        Log.d("TLA_LOG", "setFontScale() called")
        val finalConfig = Configuration(newConfig)
        AppUtility.adjustFontScale(this, finalConfig)
        Log.d("TLA_LOG", "Scaled density: ${resources.displayMetrics.scaledDensity}")
    }

    /**
     * Hides the action bar, the status bar and the navigation bar together; onCreate calls it
     * before super.onCreate.
     */
    private fun setFullScreenUI() {
        supportActionBar?.hide()
        hideStatusBar()
        hideSystemUI()
    }

    private fun hideStatusBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Applies immersive sticky mode only on KitKat and later, because earlier versions lack that
     * flag.
     */
    fun hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        }
    }

    /**
     * Must run before firebaseAnalytics is read, since the lateinit field is only assigned here.
     */
    fun firebaseAnalyticsInstance() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * The !! throws if GoogleAnalyticsTrackers returns no tracker for APP_TRACKER.
     */
    fun getGoogleAnalyticsTracker(): Tracker {
        val trackers = GoogleAnalyticsTrackers.getInstance(this)
        tracker = trackers.getTracker(GoogleAnalyticsTrackers.TrackerName.APP_TRACKER)!!
        return tracker
    }

    /**
     * Sets the screen name first, so the screen view sent next carries it along with campaign
     * parameters parsed from the stored referrer_url.
     */
    fun sendReferrerData(tracker: Tracker, screenName: String) {
        tracker.setScreenName(screenName)
        val referrerUrl = SharedPrefManager.getInstance(this@BaseActivity)
            .getStringByKey("referrer_url")
        tracker.send(
            HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl(referrerUrl.toString())
                .build()
        )
    }

    /**
     * Runs before onCreate, so Firebase, crash reporting and the billing helper are ready for any
     * later lifecycle method; newBase must be non-null or the !! throws.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        FirebaseApp.initializeApp(newBase!!)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // billingUtility is lateinit and only assigned here, so onDestroy and the purchase methods
        // depend on this having run.
        billingUtility = BillingHelper(this)
        billingUtility.getInStoreInitialize()
    }

    /**
     * Billing reports a completed purchase here, and the unlock work is shared with the restore
     * path through afterProductPurchased.
     */
    override fun onPurchase() {
        afterProductPurchased()
    }

    /**
     * Returns the app's internal files directory with a trailing slash.
     */
    fun fileDirectoryPath(): String {
        return filesDir.absolutePath.plus("/")
    }

    /**
     * The registered listener is what afterProductPurchased notifies; without one the purchase is
     * still saved but interstitials are not stopped.
     */
    fun setOnIItemPurchased(iItemPurchased1: IItemPurchased) {
        itemPurchased = iItemPurchased1
    }

    /**
     * Music on ("is_background_music" true) loads the unmute icon and music off loads the mute
     * icon, each falling back to a fixed file name when the manifest gives none.
     */
    fun setMuteUnMuteImage(muteUnMuteImageView: ImageView, manifest: Manifest) {
        if (SharedPrefManager.getInstance(this).getBooleanByKey("is_background_music")) {
            muteIconName = manifest.globalUnmuteIcon ?: "global-unmute-icon.png"
            GlideApp.with(this)
                .load(AssetsHelper(this).fileDirectoryPath().plus("Assets/").plus(muteIconName))
                .into(muteUnMuteImageView)
        } else {
            muteIconName = manifest.globalMuteIcon ?: "global-mute-icon.png"
            GlideApp.with(this)
                .load(AssetsHelper(this).fileDirectoryPath().plus("Assets/").plus(muteIconName))
                .into(muteUnMuteImageView)
        }
    }

    /**
     * Releases the billing connection created in attachBaseContext.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingUtility.cancel()
    }

    /**
     * Picks landscape_10 when ads are shown and landscape_20 otherwise; a layout without
     * list_horizontal throws, and the exception is caught and only printed.
     */
    fun setCategoryListMargin(left: Int = 0, top: Int = 0, right: Int = 0) {
        try {
            val value = if (isToShowLockScreenNdAdds()) R.dimen.landscape_10 else R.dimen.landscape_20
            LandscapeHelper(this).setViewMargin(findViewById<RecyclerView>(R.id.list_horizontal), left, top, right, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the loaded interstitial only if one exists and interstitials have not been stopped;
     * when stopped, a loaded ad is kept.
     */
    fun checkInterstitialAds() {
        if (mInterstitialAd != null && !stopInterstitialAd) {
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
            }
        }
        if (mInterstitialAd != null) {
            // The callback is assigned after show is called, and when the ad is dismissed it
            // clears the reference and requests the next one, so each loaded ad shows once.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("TAG", "Ad was clicked.")
                }

                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d("TAG", "Ad dismissed fullscreen content.")
                    mInterstitialAd = null
                    loadInterstitialAds()
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d("TAG", "Ad recorded an impression.")
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("TAG", "Ad showed fullscreen content.")
                }
            }
        }
    }

    /**
     * Loading is asynchronous; mInterstitialAd only changes later inside these callbacks, so a
     * show call made right after this still uses the previous ad, if any.
     */
    fun loadInterstitialAds() {
        // The ad unit ID comes from Constants.getAdMob with a fixed package key, not from
        // packageName.
        InterstitialAd.load(
            this,
            Constants.getAdMob("com.prirara.mathwordproblem").interstitialID.toString(),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                // A failed load leaves no ad, so later show attempts do nothing until a new load
                // succeeds.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error
                    Log.d("TAG", "${adError}")
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("TAG", "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Returns true unless the item is bought; a buyer still sees locks and ads if the install is a
     * free installer and not logged in. Example: purchased=true, freeInstaller=true,
     * loggedIn=false gives true; with loggedIn=true it gives false.
     */
    fun isToShowLockScreenNdAdds(): Boolean {
        val isItemPurchased = SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")
        val isFreeInstaller = SharedPrefManager.getInstance(this).getBooleanByKey("is_free_installer_app")
        val isLoggerIN = SharedPrefManager.getInstance(this).getBooleanByKey("is_logged_in")
        return !isItemPurchased || (isFreeInstaller && !isLoggerIN)
    }

    fun isItemPurchased(): Boolean {
        return SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")
    }

    /**
     * Shows a banner only when locks and ads apply and the frequency config allows this banner
     * subtype; otherwise the banner frame is hidden.
     */
    fun checkForBannerAd(adSubType: AdSubType) {
        if (isToShowLockScreenNdAdds() && showAds(AdType.BANNER, adSubType)) {
            BannerAds()
        } else {
            removeBanner()
        }
    }

    /**
     * Requests a fresh ad and then shows whichever ad was already loaded, if the config allows it;
     * users who should not see ads get stopInterstitialAd set instead.
     */
    fun checkForInterstitialAd(adSubType: AdSubType) {
        if (isToShowLockScreenNdAdds()) {
            loadInterstitialAds()
            if (showAds(AdType.INTERSTITIAL, adSubType)) {
                if (mInterstitialAd != null) {
                    mInterstitialAd?.show(this)
                }
            }
            if (mInterstitialAd != null) {
                // Same dismissal handling as checkInterstitialAds: clear the used ad and load
                // another.
                mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("TAG", "Ad was clicked.")
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Log.d("TAG", "Ad dismissed fullscreen content.")
                        mInterstitialAd = null
                        loadInterstitialAds()
                    }

                    override fun onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("TAG", "Ad recorded an impression.")
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("TAG", "Ad showed fullscreen content.")
                    }
                }
            }
        } else {
            stopInterstitialAd = true
        }
    }

    /**
     * Sets up both ad kinds for a screen; the interstitial is only loaded here, and a later
     * checkInterstitialAds call shows it.
     */
    fun checkForAds(bannerSubType: AdSubType, interSubType: AdSubType) {
        if (isToShowLockScreenNdAdds()) {
            if (showAds(AdType.BANNER, bannerSubType)) {
                BannerAds()
            } else {
                removeBanner()
            }
            if (showAds(AdType.INTERSTITIAL, interSubType)) {
                loadInterstitialAds()
            } else {
                stopInterstitialAd = true
            }
        } else {
            removeBanner()
            stopInterstitialAd = true
        }
    }

    private fun interstitialAds() {
    }

    /**
     * Requires a FrameLayout with id banner in the layout, since the !! throws otherwise; old
     * banners are removed first so repeated calls never stack AdViews.
     */
    private fun BannerAds() {
        findViewById<FrameLayout>(R.id.banner)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.banner)!!.visibility = View.VISIBLE
        // Without a banner ID, the frame is hidden instead of left empty and visible.
        if (Constants.getAdMob("com.prirara.mathwordproblem").bannerID != null) {
            val mAdView = AdView(this)
            mAdView.setAdSize(AdSize.BANNER)
            mAdView.adUnitId = Constants.getAdMob("com.prirara.mathwordproblem").bannerID.toString()
            findViewById<FrameLayout>(R.id.banner)!!.addView(mAdView)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            // The listener only logs; it is assigned after loadAd has been called.
            mAdView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d("AdMob", "Banner Ad loaded")
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            }
        } else {
            removeBanner()
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the banner keeps its space in the layout; a layout
     * without the frame is skipped.
     */
    fun removeBanner() {
        if (findViewById<FrameLayout>(R.id.banner) != null) {
            findViewById<FrameLayout>(R.id.banner)!!.visibility =
                View.INVISIBLE
        }
    }

    /**
     * Stores the purchase flag first, so isToShowLockScreenNdAdds turns false for
     * non-free-installer users even when no listener is registered.
     */
    fun afterProductPurchased() {
        Log.d("IAP", "afterProductPurchased()")
        SharedPrefManager.getInstance(this).setBooleanForKey("is_item_purchased", true)
        if (itemPurchased != null) {
            stopInterstitialAd = true
            itemPurchased?.OnItemSuccessfullyPurchased()
        }
    }

    /**
     * Reached from the LevelLockDialog shown in onResume, because onResume sets this activity as
     * its iDialogSingle.
     */
    override fun onSingleClick(dialogInterface: DialogInterface) {
        MusicUtility(this).onSelection()
        ParentalLockDialog(this, object : IParentalLockSuccess {
            override fun onSuccess() {
                // If billing already records the item, the purchase is restored on Yes without a
                // new billing flow; otherwise the store purchase starts.
                if (hasPreviouslyPurchased()) {
                    showYesNoAlertDialog(msg = getString(R.string.already_purchased_message), callback = {
                        it.cancel()
                        afterProductPurchased()
                        showSimpleAlertDialog(
                            this@BaseActivity.getString(R.string.you_are_all_set),
                            this@BaseActivity.getString(R.string.your_purchase_successful),
                            null
                        )
                    })
                } else {
                    billingUtility.purchaseItem()
                }
            }

        }).show(supportFragmentManager, "Parental Lock")
    }

    /**
     * Delegates to the billing helper, so the answer depends on its cached store state.
     */
    fun hasPreviouslyPurchased(): Boolean {
        return billingUtility.isPurchased()
    }

    fun consumeProduct() {
    }

    /**
     * Logs the membership screen and plays the selection sound before the lock; the membership
     * screen opens only after the parental lock succeeds.
     */
    fun buyMembership() {
        FirebaseAnalyticsTracking.append(getString(R.string.membership_screen))
        MusicUtility(this).onSelection()

        ParentalLockDialog(this, object : IParentalLockSuccess {
            override fun onSuccess() {
                val intent = Intent(this@BaseActivity, MembershipActivity::class.java)
                startActivity(intent)
            }

        }).show(supportFragmentManager, "Parental Lock")
    }

    fun getAppAds() {
        appAddRequest()
    }

    fun getAdsFrequency() {
        adsFrquencyRequest()
    }

    fun adsFrquencyRequest() {
        // Fetches a per-package config; for package a.b the path ends in
        // adsconfig/a.b-android-ads.json.
        val call = ApiClient.getApiClient().getAdsFrequency(Constants.ADS_CONFIG_URL+"adsconfig/"+packageName+"-android-ads.json")
        // The endpoint tag "adsconfig/" must match the string onSuccess compares against, or the
        // reply is never saved.
        getApiCaller(this).callService(call, "adsconfig/");
    }

    /**
     * Picks a random saved ad on every read; with no saved list, or an empty one, it returns a
     * blank AppAd.
     */
    val appAdItem: AppAd get() {
        val ads = SharedPrefManager.getInstance(this)
            .getCollectionFromSharedPref("app_ads", AppAd::class.java)
        ads?.let {
            if (it != null && it.isNotEmpty()) {
                return it[(0 until it.size).random()]
            }
        }
        return AppAd()
    }

    /**
     * Builds a local ad model with the type flag set, a fixed target URL and one of the four
     * bundled drawables chosen at random.
     */
    fun getQurekaRandomImage(): AppAd {
        val model = AppAd()
        val images = getQurekaImagesList()
        model.isQurekaType = true
        model.url = "http://239.live.qureka.com"
        model.image = images[(images.indices).random()]
        return model
    }

    private fun getQurekaImagesList(): List<Int> {
        return listOf(
            R.drawable.qureka1,
            R.drawable.qureka2,
            R.drawable.qureka3,
            R.drawable.qureka4
        )
    }

    /**
     * A null body is saved as an empty string under ad_frequency_json, the key that showAds reads.
     */
    fun setAdFreq(json: String?) {
        SharedPrefManager.getInstance(this)
            .saveObjectInSharedPref(json ?: "", "ad_frequency_json")
    }

    fun appAddRequest() {
        val call = ApiClient.getApiApAddClient().getAppAds()
        // The tag "appads-android.php" is the string onSuccess matches to route the body to
        // setAppAds.
        getApiCaller(this).callService(call, "appads-android.php")
    }

    /**
     * Gson returns null for a null body, so a missing or empty reply leaves the saved ads
     * untouched; if every ad is this app's own, an empty list is saved.
     */
    private fun setAppAds(json: String?) {
        val theType: Type = TypeToken.getParameterized(ArrayList::class.java, AppAd::class.java).type
        val ads: ArrayList<AppAd>? = Gson().fromJson(json, theType)
        if (ads != null && ads.isNotEmpty()) {
            mAppAds.clear()
            for (ad in ads) {
                // Skip ads that promote this app itself
                if (!ad.bundleId.equals(packageName))
                {
                    Log.d("AppAds", "Bundle Id: ${ad.bundleId}")
                    ad.isQurekaType = false
                    mAppAds.add(ad)
                }

            }
            SharedPrefManager.getInstance(this)
                .saveCollectionTOSharedPref(mAppAds, "app_ads")
        }
    }

    /**
     * The URL opens only after the parental lock succeeds; a null url makes the !! throw at that
     * point.
     */
    override fun onAdClick(url: String?) {
        MusicUtility(this).onSelection()
        ParentalLockDialog(this, object : IParentalLockSuccess {
            override fun onSuccess() {
                AppUtility.openIntent(
                    this@BaseActivity,
                    url!!
                )
            }

        }).show(supportFragmentManager, "Parental Lock")
    }

    fun isSubscribeApp(): Boolean {
        return SharedPrefManager.getInstance(this)
            .getBooleanByKey("is_subscribe_app")
    }

    fun isUrduApp(): Boolean {
        return SharedPrefManager.getInstance(this).getBooleanByKey("is_urdu_app")
    }

    /**
     * Chooses the landscape main screen only when the root manifest says exactly "Landscape". With
     * clearStack the task is reset through flags; without it, this screen finishes before the new
     * one starts.
     */
    fun openMainActivity(clearStack: Boolean = false) {
        val manifest = rootManifest(this)
        val intent =
            if (manifest.appOrientation != null && manifest.appOrientation == "Landscape") {
                Intent(this, MainActivityLand::class.java)
            } else {
                Intent(this, MainActivity::class.java)
            }
        if (clearStack) {
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        } else {
            finish()
        }
        startActivity(intent)
    }

    fun setParentSectionImage(iv: ImageView){
        iv.setImageFromFile("icon-parent.png", true)
    }

    fun openParentSection() {
        MusicUtility(this).onSelection()
        ParentalLockDialog(this, object : IParentalLockSuccess {
            override fun onSuccess() {
                val intent = Intent(this@BaseActivity, ParentSectionActivity::class.java)
                startActivity(intent)
            }

        }).show(supportFragmentManager, "Parental Lock")
    }

    /**
     * With a null callback, OK just cancels the dialog; otherwise the callback gets the dialog and
     * must close it itself.
     */
    fun showSimpleAlertDialog(title: String, msg: String, callback: ((DialogInterface) -> Unit)?) {
        val builder =
            AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                if (callback == null) {
                    dialog.cancel()
                } else {
                    callback(dialog)
                }
            }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    /**
     * The Yes callback gets the dialog and must dismiss it; No always cancels. The title defaults
     * to an empty string.
     */
    fun showYesNoAlertDialog(
        title: String = "",
        msg: String,
        callback: (DialogInterface) -> Unit
    ) {
        val builder =
            AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                callback(dialog)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                dialog.cancel()
            }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    /**
     * Both buttons call back with the dialog, so the caller decides how each one closes it.
     */
    fun showYesNoAlertDialog(
        title: String = "",
        msg: String,
        callbackNo: (DialogInterface) -> Unit,
        callbackYes: (DialogInterface) -> Unit
    ) {
        val builder =
            AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                callbackYes(dialog)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                callbackNo(dialog)
            }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    /**
     * An empty dialogMessage falls back to the standard exit text built with exitText. If building
     * or showing the dialog throws, the screen finishes directly.
     */
    fun showExitDialog(exitText: String,dialogMessage:String="") {
        try {
            var message =dialogMessage
            if (message.isEmpty()){
                message= getString(
                    R.string.exit_dialoge_message,
                    exitText
                )
            }
            showYesNoAlertDialog(
                title = getString(R.string.exit_dialoge_title),
                msg = message
            ) {
                // Cancels the dialog and restores immersive mode before finishing this screen.
                it.cancel()
                hideSystemUI()
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideSystemUI()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        setFontScale(resources.configuration)
        hideSystemUI()
        // Calls onUserInteracted on a newly created App only after the assets have been copied.
        if (SharedPrefManager.getInstance(this).getBooleanByKey("is_assets_copied")) {
            App().onUserInteracted()
        }
        // The lock dialog is one-shot: the flag is cleared after showing, so the dialog appears
        // once per request.
        if (SharedPrefManager.getInstance(this).getBooleanByKey("is_to_show_lock_dialog")) {
            val dialog = LevelLockDialog()
            dialog.iDialogSingle = this
            dialog.show(supportFragmentManager, "SubCategory Activity")
            SharedPrefManager.getInstance(this)
                .setBooleanForKey("is_to_show_lock_dialog", false)
        }
    }

    /**
     * Music stops whenever a screen pauses, and screens restart it through setBackgroundMusic.
     */
    override fun onPause() {
        setFontScale(resources.configuration)
        BackgroundSoundService.stopMe(this)
        super.onPause()
    }


    /**
     * Branches on the tag given to callService; replies for other endpoints are only logged here.
     */
    override fun onSuccess(body: String?, endPoint: String?) {
        Log.d("ApiTAG", "onSuccess() -> End point: [$endPoint] = ${body}")
        if (endPoint.equals("appads-android.php")) {
            setAppAds(body)
        }else if (endPoint.equals("adsconfig/")) {
            setAdFreq(body)
            Log.d("body ad frequency", body.toString())

        }
    }

    override fun onError(error: String?, endPoint: String?) {
        Log.e("ApiTAG", "onError() -> End point: [$endPoint] = ${error}")
        // Shows a toast only for the module-version and login endpoints, using the server message
        // or a generic one when it is empty; other errors are only logged.
        if (endPoint.equals("moduleVersion.json") || endPoint.equals("Account/AppUserLogin")) {
            if (error != null && error.isNotEmpty()) {
                AppUtility.showToast(this, error)
            } else {
                AppUtility.showToast(this, getString(R.string.some_unknown_error))
            }
        }
    }

    override fun onFailed(e: Throwable?, endPoint: String?) {
        Log.e("ApiTAG", "onFailed() -> End point: [$endPoint] = ${e?.message}")
    }

    /**
     * An absent adsEnabled counts as enabled. For interstitials, each subtype needs its flag true
     * and passes its probability to showAd. Unknown subtypes give false. Copies a flag from the
     * model into a global in Constants as a side effect.
     */
    fun showAds(adType: AdType, adSubType: AdSubType): Boolean {
        val freqModel = SharedPrefManager.getInstance(this)
            .getObjectFromSharedPref("ad_frequency_json", AdsFrequencyModel::class.java)
        freqModel?.let {
            return if (it.adsEnabled != false) {
                Constants.IS_QUREKA = it.qurekaEnabled
                when (adType) {
                    AdType.BANNER -> it.banner == true && when (adSubType) {
                        AdSubType.ACTIVITY_BANNER -> it.activityListingBanner == true
                        AdSubType.CATEGORY_BANNER -> it.categoryListingBanner == true
                        else -> false
                    }
                    AdType.INTERSTITIAL -> {
                        when (adSubType) {
                            AdSubType.CATEGORY_INTER -> {
                                // Here a missing probability becomes 0f, which showAd treats as a
                                // coin flip, while the quiz, matching, blanks and html subtypes
                                // below return false when it is missing.
                                it.categoryListing == true && showAd(it.categoryListingProbablity ?: 0f)
                            }
                            AdSubType.ACTIVITY_INTER -> {
                                it.activityListing == true && showAd(it.activityListingProbablity ?: 0f)
                            }
                            AdSubType.QUIZ_NEXT -> {
                                it.quiz != null && it.quiz?.nextButton == true && it.quiz?.nextButtonProbablity != null && showAd(it.quiz?.nextButtonProbablity ?: 0f)
                            }
                            AdSubType.QUIZ_PREV -> {
                                it.quiz != null && it.quiz?.previousButton == true && it.quiz?.previousButtonProbablity != null && showAd(it.quiz?.previousButtonProbablity ?: 0f)
                            }
                            AdSubType.QUIZ_LEARN -> {
                                it.quiz != null && it.quiz?.learnButton == true && it.quiz?.learnButtonProbablity != null && showAd(it.quiz?.learnButtonProbablity ?: 0f)
                            }
                            AdSubType.QUIZ_SCORE -> {
                                it.quiz != null && it.quiz?.scoreButton == true && it.quiz?.scoreButtonProbablity != null && showAd(it.quiz?.scoreButtonProbablity ?: 0f)
                            }
                            AdSubType.QUIZ_RESULT -> {
                                it.quiz != null && it.quiz?.result == true && it.quiz?.resultProbablity != null && showAd(it.quiz?.resultProbablity ?: 0f)
                            }
                            AdSubType.MATCHING_NEXT -> {
                                it.matching != null && it.matching?.nextButton == true && it.matching?.nextButtonProbablity != null && showAd(it.matching?.nextButtonProbablity ?: 0f)
                            }
                            AdSubType.BLANKS_COMPLETED -> {
                                it.blanks != null && it.blanks?.completed == true && it.blanks?.completedProbablity != null && showAd(it.blanks?.completedProbablity ?: 0f)
                            }
                            AdSubType.BLANKS_LEARN -> {
                                it.blanks != null && it.blanks?.learnButton == true && it.blanks?.learnButtonProbablity != null && showAd(it.blanks?.learnButtonProbablity ?: 0f)
                            }
                            AdSubType.BLANKS_QUIZ -> {
                                it.blanks != null && it.blanks?.quizButton == true && it.blanks?.quizButtonProbablity != null && showAd(it.blanks?.quizButtonProbablity ?: 0f)
                            }
                            AdSubType.BLANKS_SCORE -> {
                                it.blanks != null && it.blanks?.scoreButton == true && it.blanks?.scoreButtonProbablity != null && showAd(it.blanks?.scoreButtonProbablity ?: 0f)
                            }
                            AdSubType.BLANKS_NEXT -> {
                                it.blanks != null && it.blanks?.nextButton == true && it.blanks?.nextButtonProbablity != null && showAd(it.blanks?.nextButtonProbablity ?: 0f)
                            }
                            AdSubType.HTML -> {
                                it.html != null && it.html?.interstitial == true && it.html?.interstitialProbablity != null && showAd(it.html?.interstitialProbablity ?: 0f)
                            }
                            else -> false
                        }
                    }
                    else -> false
                }
            } else {
                false
            }
        }
        // With no saved config, banners always show, and interstitials get the 0f case of showAd:
        // 6 of 11 draws succeed.
        return if (adType == AdType.BANNER) {
            return true
        } else {
            showAd(0f)
        }
    }

    /**
     * Draws an integer from 0 to 10 inclusive. A probability of 0 or less returns true on the six
     * even draws. Otherwise it returns true when draw < 10 × probability: 0.3 gives threshold 3,
     * so draws 0–2 pass (3 of 11), and 1.0 passes 10 of 11.
     */
    private fun showAd(probability: Float): Boolean {
        if (probability <= 0) return (0..10).random() % 2 == 0
        val randomNumber = (0..10).random()
        System.out.print("Probability of ads: $probability")
        Log.d("Random number on next", "$randomNumber")

        System.out.print("Random Number: $randomNumber")
        return randomNumber < 10 * probability
    }
}
