/*
 * Shows one module's quiz categories as a three-column grid, built from a ModuleQuizCategory and a
 * path prefix passed in the intent. onCreate only reads the intent and the root manifest and picks
 * an orientation. All view setup happens in initialize, which runs from onResume and again on
 * every configuration change, so each run reloads both manifests, rebinds the listeners and builds
 * a new adapter. Tapping a category with a lockedGroupId while "is_item_purchased" is false opens
 * a LevelLockDialog, and a later purchase callback redraws the grid and removes the banner.
 */
package com.prirara.funracecaractivitygames.activities.quizModule

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.adapter.QuizCategoryAdapter
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleQuizCategory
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

import java.io.File

class QuizCategoryActivity : BaseActivity(),IItemPurchased,IAdClickListener {
    private var mPath: String? = null
    private var mRootManifest: Manifest? = null
    private var mUserManifest: UserModel? = null
    /**
     * initialize dereferences this with !!, so the "module_module" extra must hold a
     * ModuleQuizCategory or the screen fails once onResume runs.
     */
    private var mCategory:ModuleQuizCategory? = null
    private var backImage=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy", "",
            false, firebaseAnalytics
        )
        setDataFromIntent()
        setOrientedLayout()
        ImageUtility.heartbeatAnimationOfView(tv_premium_header)
        setOnIItemPurchased(this)
        iv_scroll_down.visibility=View.GONE
    }

    /**
     * The string match on "Landscape" is case-sensitive. A landscape device with a "Landscape" app
     * is locked to landscape and shown. Any other value gives portrait and is shown, and so does a
     * null value. A "Landscape" app on a portrait device requests landscape and stays hidden until
     * onConfigurationChanged shows it.
     */
    private fun setOrientedLayout() {
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && mRootManifest?.appOrientation != null &&
            mRootManifest?.appOrientation.equals("Landscape",false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setListMargin()
            layout_activity_module.visibility = View.VISIBLE
        } else {
            layout_activity_module.visibility = View.INVISIBLE
            requestedOrientation = if(mRootManifest?.appOrientation != null &&
                !mRootManifest?.appOrientation.equals("Landscape",false)) {
                layout_activity_module.visibility = View.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }else if(mRootManifest?.appOrientation != null){
                // Landscape app shown in portrait: stay hidden until rotated
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }else{
                layout_activity_module.visibility = View.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

        }

    }

    /**
     * The layout is made visible on every change, which ends the hidden state set for a Landscape
     * app opened in portrait. Margins are applied only when the new orientation is landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setListMargin()
        }
        layout_activity_module.visibility = View.VISIBLE
        initialize()
    }

    private fun setListMargin(){
        setCategoryListMargin(R.dimen.landscape_50,0,R.dimen.landscape_50)
    }
    /**
     * The root manifest is loaded here because setOrientedLayout reads it before initialize first
     * runs.
     */
    private fun setDataFromIntent(){
        mCategory = intent?.getSerializableExtra("module_module") as? ModuleQuizCategory
        mPath = intent?.getStringExtra("semi_path")
        mRootManifest = rootManifest(this)
    }

    private fun initialize() {
        val context:Context=this
        mRootManifest = rootManifest(context)
        mUserManifest = userManifest(context)
        // Assumes the root manifest exists, since it is dereferenced with !!.
        setBackgroundMusic(mRootManifest!!.audio)



        checkForAds(AdSubType.CATEGORY_BANNER,AdSubType.QUIZ_LEARN)
        setParentSectionImage(parentSectionIv)
        parentSectionIv.setOnClickListener { openParentSection() }
        // The premium header appears only in a membership build where no purchase has been
        // recorded in shared preferences.
        if(Constants.IS_MEMBERSHIP_APP && !SharedPrefManager.getInstance(context).getBooleanByKey("is_item_purchased")) {
            tv_premium_header.setImageFromFile(
                fileDirectoryPath() + "Assets/" + mRootManifest!!.startScreen.headerPremiumButton.image,
                false
            )
            tv_premium_header.visibility = View.VISIBLE
        }
        else
            tv_premium_header.visibility=View.GONE
        tv_premium_header.setOnClickListener { buyMembership() }
        backImage = "icon-back.png"
        backIv.setImageFromFile(fileDirectoryPath() + "Assets/" + backImage)
        // Plays the selection sound and removes the last tracked analytics entry before leaving.
        backIv.setOnClickListener {
            MusicUtility(this).onSelection()
            FirebaseAnalyticsTracking.removeLastItem()
            onBackPressed()
        }

        layout_activity_module.setBackgroundFromFile(mCategory!!.bgImage)

        moduleTitleTV.setStyle(
            mCategory?.categoryTitle?.name ?: "",
            mCategory?.categoryTitle?.style!!
        )
        muteUnMuteIv.setForMuteImage(this)


        // Category data and image root both derive from mPath plus categoryQuiz. For example, "a/"
        // and "quiz/list.json" load "a/quiz/list.json" and give the rootPath "a/quiz/".
        mCategory?.quizCategories = quizCategories(
            mPath + mCategory?.categoryQuiz,
            context
        )

        mCategory?.rootPath = mPath + File(mCategory?.categoryQuiz).parent + "/"

        list_horizontal.adapter =
            QuizCategoryAdapter(
                this,
                this,
                mCategory!!,
                mRootManifest!!,
                mUserManifest
            ){
                // Only locked groups react here, and only while nothing has been bought. The
                // dialog reports back to this activity through iDialogSingle.
                if(it.lockedGroupId != null) {
                    val preference = SharedPrefManager.getInstance(this@QuizCategoryActivity)
                    if (!preference.getBooleanByKey("is_item_purchased")){
                        MusicUtility(this).onSelection()
                        val levelLockDialog = LevelLockDialog(rootManifest(context))
                        levelLockDialog.iDialogSingle = this@QuizCategoryActivity
                        levelLockDialog.show(supportFragmentManager, "Quiz Activity")

                    }
                }
            }

        // Fixes the grid at three columns in either orientation.
        list_horizontal.layoutManager = GridLayoutManager(context, 3)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * The adapter is redrawn in place so that its items can reflect the purchase. The banner is
     * then removed and the list margins are set again.
     */
    override fun OnItemSuccessfullyPurchased() {
        list_horizontal.adapter!!.notifyDataSetChanged()
        removeBanner()
        setListMargin()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    /**
     * Because initialize also runs on rotation, everything it builds must stay safe to rebuild
     * repeatedly.
     */
    override fun onResume() {
        super.onResume()
        setListMargin()
        muteUnMuteIv.setForMuteImage(this)
        initialize()
    }
}
