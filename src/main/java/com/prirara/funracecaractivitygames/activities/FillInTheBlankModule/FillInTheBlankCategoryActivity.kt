/*
 * Shows one fill-in-the-blank category as a three-column grid, with back, mute, parent-section and
 * premium-header buttons. onCreate reads the category and root manifest, then requests the
 * orientation the manifest names, hiding the layout while a rotation is pending. initialize builds
 * the views and a new adapter and reruns on every onResume and configuration change. The adapter's
 * callback opens LevelLockDialog unless the "is_item_purchased" flag is set, and the purchase
 * callback refreshes the grid and removes the banner.
 */
package com.prirara.funracecaractivitygames.activities.FillInTheBlankModule

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.adapter.FillInTheBlankAdapter
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.UserModel
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.ImageUtility
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

import kotlinx.android.synthetic.main.activity_category.*

class FillInTheBlankCategoryActivity : BaseActivity(), IItemPurchased, IAdClickListener {

    // Reloaded from storage on every initialize, so the adapter gets the latest user progress.
    private var mUserManifest: UserModel? = null
    private var mRootManifest: Manifest? = null
    private var backImage: String = ""
    // Must be non-null before initialize runs, which dereferences it with !!.
    private var mCategory: ModuleCategory? = null
    private var mPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking("Screen_Hierarchy", "", false, firebaseAnalytics)
        checkForAds(AdSubType.CATEGORY_BANNER, AdSubType.BLANKS_LEARN)
        // Must come before setOrientedLayout, which reads mRootManifest set here.
        setDataFromIntent()
        setOrientedLayout()
        ImageUtility.heartbeatAnimationOfView(tv_premium_header)
        this.setOnIItemPurchased(this)
        iv_scroll_down.visibility = View.GONE
    }

    private fun setOrientedLayout() {

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The comparison is case-sensitive, so "landscape" in the manifest takes the portrait
            // branch.
            if (mRootManifest?.appOrientation?.equals("Landscape") == true) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                setListMargin()
                layout_activity_module.visibility = View.VISIBLE
            } else {
                layout_activity_module.visibility = View.INVISIBLE
                // A null or non-"Landscape" appOrientation takes this path; the layout shows once the
                // rotation to portrait arrives in onConfigurationChanged.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            layout_activity_module.visibility = View.INVISIBLE
            // A landscape app shown in portrait stays hidden until the rotation to landscape is done
            requestedOrientation = if (mRootManifest?.appOrientation?.equals("Landscape") == true) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                layout_activity_module.visibility = View.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape margins are applied only after a rotation into landscape; the layout is shown
        // in either orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setListMargin()
        }
        layout_activity_module.visibility = View.VISIBLE
        // Rebuilds every view and replaces the adapter after the rotation.
        initialize()
    }

    private fun setListMargin() {

        // Applies the landscape_50 dimension on two sides and zero on the remaining argument.
        setCategoryListMargin(R.dimen.landscape_50, 0, R.dimen.landscape_50)

    }

    private fun setDataFromIntent() {
        // as? gives null when the extra is missing or of another type, and initialize then throws
        // on mCategory!!.
        mCategory = (intent?.getSerializableExtra(ARG_MODEL) as? ModuleCategory)
        // Read under the literal key "semi_path", the same key navigateToMe writes, not ARG_PATH.
        mPath = intent?.getStringExtra("semi_path")
        mRootManifest = rootManifest(this@FillInTheBlankCategoryActivity)
    }

    private fun initialize() {
        mUserManifest = userManifest(this@FillInTheBlankCategoryActivity)
        // Throws if rootManifest returned null.
        setBackgroundMusic(mRootManifest!!.audio)
        checkForAds(AdSubType.CATEGORY_BANNER, AdSubType.BLANKS_LEARN)
        setParentSectionImage(parentSectionIv)
        parentSectionIv.setOnClickListener { openParentSection() }
        backImage = "icon-back.png"
        // Read once here for the premium header; the adapter callback reads the flag again at tap
        // time, so a later purchase is seen there.
        val isItem = SharedPrefManager.getInstance(this@FillInTheBlankCategoryActivity).getBooleanByKey("is_item_purchased")
        // The header shows only in a membership build whose item is not yet bought; in every other
        // case it is hidden.
        if (Constants.IS_MEMBERSHIP_APP && !isItem) {
            tv_premium_header.setImageFromFile(fileDirectoryPath() + "Assets/" + mRootManifest!!.startScreen.headerPremiumButton.image, false)
            tv_premium_header.visibility = View.VISIBLE
        } else {
            tv_premium_header.visibility = View.GONE
        }
        tv_premium_header.setOnClickListener { buyMembership() }
        backIv.apply {
            setImageFromFile(fileDirectoryPath() + "Assets/" + backImage)
            setOnClickListener {
                MusicUtility(this@FillInTheBlankCategoryActivity).onSelection()
                FirebaseAnalyticsTracking.removeLastItem()
                onBackPressed()
            }
        }
        layout_activity_module.setBackgroundFromFile(mCategory!!.backgroundImage)
        // Throws if the category has no moduleTitle or the title has no style, since the !!
        // applies to the whole null-safe chain.
        moduleTitleTV.setStyle(mCategory?.moduleTitle?.name ?: "", mCategory?.moduleTitle?.style!!)
        muteUnMuteIv.setForMuteImage(this@FillInTheBlankCategoryActivity)
        // A new adapter is created on each initialize call, so per-item state lives in the
        // manifests, not the adapter.
        list_horizontal.adapter = FillInTheBlankAdapter(this, this, mCategory!!, mRootManifest!!, mUserManifest) {
            if (!SharedPrefManager.getInstance(this@FillInTheBlankCategoryActivity).getBooleanByKey("is_item_purchased")) {
                MusicUtility(this@FillInTheBlankCategoryActivity).onSelection()
                // The dialog gets a freshly read root manifest and reports back to this activity
                // through iDialogSingle.
                LevelLockDialog(rootManifest(this)).apply {
                    iDialogSingle = this@FillInTheBlankCategoryActivity
                    show(supportFragmentManager, "Quiz Activity")
                }
            }
        }
        // Three columns per row.
        list_horizontal.layoutManager = GridLayoutManager(this@FillInTheBlankCategoryActivity, 3)
    }

    // Reached because onCreate registered this activity with setOnIItemPurchased; the !! assumes
    // initialize has already set an adapter.
    override fun OnItemSuccessfullyPurchased() {
        list_horizontal.adapter!!.notifyDataSetChanged()
        removeBanner()
        setListMargin()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Ends the activity explicitly after the default back handling.
        finish()
    }

    override fun onResume() {
        super.onResume()
        setListMargin()
        // On first launch this is where the screen is first built, since onCreate does not call
        // initialize.
        initialize()
        muteUnMuteIv.setForMuteImage(this)
        list_horizontal.adapter!!.notifyDataSetChanged()
    }

    companion object {
        private const val ARG_MODEL = "arg_model"
        private const val ARG_PATH = "arg_path"

        /**
         * Puts the category under ARG_MODEL and the path under "semi_path", the two keys
         * setDataFromIntent reads.
         */
        fun navigateToMe(
                context: Context, quizModuleModel: ModuleCategory, path: String
        ) {
            context.startActivity(Intent(context, FillInTheBlankCategoryActivity::class.java).apply {
                putExtra(ARG_MODEL, quizModuleModel)
                putExtra("semi_path", path)
            })
        }
    }
}
