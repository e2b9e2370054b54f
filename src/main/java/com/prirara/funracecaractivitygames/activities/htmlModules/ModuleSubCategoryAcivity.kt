/*
 * Shows one category of a module as a grid of tappable cards and opens the tapped card as an HTML
 * page, a video or a matching game, depending on the module manifest's moduleType. A caller starts
 * it through navigateToMe, which packs the module content, the module category and the category
 * position into the intent. onCreate reads those extras and the root and user manifests into
 * fields, then picks the screen orientation and the grid width. onResume, and
 * onConfigurationChanged when it is delivered, call initialize, which rebuilds the header, the
 * back button, the audio state and the whole card list from those fields. A tapped card that
 * carries a locked group id opens LevelLockDialog unless the shared preference "is_item_purchased"
 * is true. Otherwise it plays an explosion animation and then goes through typeOfModuleSelected to
 * the matching screen.
 */
package com.prirara.funracecaractivitygames.activities.htmlModules

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.matchingActivity.MatchingActivity
import com.prirara.funracecaractivitygames.activities.videoModule.VideoPlayerActivity
import com.prirara.funracecaractivitygames.adapter.GeneralModuleAdapter
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.customViews.explosionView.ExplosionField
import com.prirara.funracecaractivitygames.dialogs.IDialogSingle
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.RecyclerScrollHelper
import com.prirara.funracecaractivitygames.models.ActivityMatchingModule
import com.prirara.funracecaractivitygames.models.CarouselModel
import com.prirara.funracecaractivitygames.models.Category
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.ModuleContent
import com.prirara.funracecaractivitygames.models.ModuleManifest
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

class ModuleSubCategoryAcivity : BaseActivity(), IItemPurchased, IDialogSingle, IAdClickListener {

    // Module id copied from the module category; it is the key for the module manifest, for
    // matching locked items and for the matching game's asset path.
    private var moduleId: String? = null
    private var contentModule: ModuleContent? = null
    private var mCategory: Category? = null
    private var mModuleCategory: ModuleCategory? = null
    // Index into mModuleCategory.categories; it falls back to 0 when the intent has no such extra.
    private var mSelectedCategoryPosition: Int? = null
    private var mMainModuleManifest: ModuleManifest? = null
    private var mRootManifest: Manifest? = null
    private var mUserManifest: UserModel? = null
    // Number of grid columns given to GridLayoutManager; setOrientation overwrites the default
    // with 3 for a landscape manifest and 2 otherwise, before the first adapter is built.
    private var mGridColumnCount: Int = 3
    // File name of the back button image under Assets/, chosen again on each call to initialize.
    private var backImage: String = ""

    companion object {
        /**
         * Intent extra keys shared by navigateToMe and setDataFromIntent; both sides must use the
         * same strings.
         */
        private const val ARG_CONTENT_OBJECT = "arg_content_value"
        private const val ARG_MODULE_MODEL = "arg_module_model"
        private const val ARG_MODULE_MODEL_SELECTED_POSITION = "arg_selected_position"

        /**
         * Both models are read back with getSerializableExtra and cast without a null check, so
         * callers must always pass all three values.
         */
        fun navigateToMe(
                context: Context,
                contentModule: ModuleContent,
                moduleCategoryModel: ModuleCategory,
                selectedPosition: Int
        ) {
            val intent = Intent(context, ModuleSubCategoryAcivity::class.java)
            intent.putExtra(ARG_CONTENT_OBJECT, contentModule)
            intent.putExtra(ARG_MODULE_MODEL, moduleCategoryModel)
            intent.putExtra(ARG_MODULE_MODEL_SELECTED_POSITION, selectedPosition)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        firebaseAnalyticsInstance()
        ImageUtility.heartbeatAnimationOfView(tv_premium_header)
        FirebaseAnalyticsTracking.screenTracking("Screen_Hierarchy", "", false, firebaseAnalytics)
        setDataFromIntent()
        setOrientation()
    }

    // Scans the user manifest's locked items for one with this module's id whose subFolderNum
    // equals the 1-based position as text. For example, position 0 matches "1" and returns that
    // item's groupId; with no match it returns null. mUserManifest must already be loaded.
    private fun getLockedItems(position: Int): String? {
        for (item in mUserManifest!!.lockedItems) {
            if (item.moduleId == moduleId && item.subFolderNum == "${position + 1}")
                return item.groupId
        }
        return null
    }

    // Must run before setOrientation and initialize, because every later step reads these fields
    // with !! or ?. access.
    private fun setDataFromIntent() {
        contentModule = intent.getSerializableExtra(ARG_CONTENT_OBJECT) as ModuleContent
        mModuleCategory = intent.getSerializableExtra(ARG_MODULE_MODEL) as ModuleCategory
        mSelectedCategoryPosition = intent.getIntExtra(ARG_MODULE_MODEL_SELECTED_POSITION, 0)
        moduleId = mModuleCategory?.moduleId

        // Picks the category the user tapped on the previous screen; the position must be within
        // categories, or this throws.
        mCategory = mModuleCategory!!.categories[mSelectedCategoryPosition!!]

        //get all Manifests
        mRootManifest = rootManifest(this)
        mUserManifest = userManifest(this)
    }

    // Traced branch by branch, the nesting reduces to one rule. When the root manifest's
    // appOrientation is "Landscape", it uses 3 columns and requests landscape. It leaves the
    // layout visible only when the device is already landscape, in which case it also calls
    // setCategoryListMargin. Otherwise it hides the layout until onConfigurationChanged shows it.
    // Any other value, or null, uses 2 columns, requests portrait and shows the layout.
    private fun setOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRootManifest?.appOrientation != null) {
                if (mRootManifest?.appOrientation == "Landscape") {
                    mGridColumnCount = 3
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setCategoryListMargin()
                    layout_activity_module.visibility = View.VISIBLE
                } else {
                    layout_activity_module.visibility = View.INVISIBLE
                    if (mRootManifest?.appOrientation != null) {
                        if (mRootManifest?.appOrientation == "Landscape") {
                            mGridColumnCount = 3
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                        } else {
                            mGridColumnCount = 2
                            layout_activity_module.visibility = View.VISIBLE
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    } else {
                        mGridColumnCount = 2
                        layout_activity_module.visibility = View.VISIBLE
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else {
                layout_activity_module.visibility = View.INVISIBLE
                if (mRootManifest?.appOrientation != null) {
                    if (mRootManifest?.appOrientation == "Landscape") {
                        mGridColumnCount = 3
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                    } else {
                        mGridColumnCount = 2
                        layout_activity_module.visibility = View.VISIBLE
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                } else {
                    mGridColumnCount = 2
                    layout_activity_module.visibility = View.VISIBLE
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            layout_activity_module.visibility = View.INVISIBLE
            if (mRootManifest?.appOrientation != null) {
                if (mRootManifest?.appOrientation == "Landscape") {
                    mGridColumnCount = 3
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                } else {
                    mGridColumnCount = 2
                    layout_activity_module.visibility = View.VISIBLE
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                mGridColumnCount = 2
                layout_activity_module.visibility = View.VISIBLE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    // Recomputes the margin only for landscape, makes the layout hidden by setOrientation visible
    // again and rebuilds the screen for the new configuration.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setCategoryListMargin()
        }
        layout_activity_module.visibility = View.VISIBLE
        initialize()
    }

    // Runs on every resume and configuration change, so it creates a new adapter, click listeners
    // and scroll helper each time. It needs mRootManifest, contentModule and moduleId to be set.
    fun initialize() {
        //set parent section image
        setParentSectionImage(parentSectionIv)
        //for Parent Section Image
        parentSectionIv.setOnClickListener {
            openParentSection()
        }

        setupCarouselLayout()

        //Back image
        backImage = if (mRootManifest!!.defaultBackContentImage == null)
            "icon-back.png"
        else
            mRootManifest!!.intro.previousButton.image

        // The premium header is shown only in a membership build whose purchase flag is still
        // false; its click handler is attached either way.
        val isItemPurchased: Boolean = SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")
        if (Constants.IS_MEMBERSHIP_APP && !isItemPurchased) {
            tv_premium_header.setImageFromFile(fileDirectoryPath() + "Assets/" + mRootManifest!!.startScreen.headerPremiumButton.image, false)
            tv_premium_header.visibility = View.VISIBLE
        } else {
            tv_premium_header.visibility = View.GONE
        }
        tv_premium_header.setOnClickListener {
            buyMembership()
        }
        backIv.setImageFromFile(fileDirectoryPath() + "Assets/" + backImage)
        backIv.setOnClickListener {
            MusicUtility(this).onSelection()
            // Drops the last analytics path segment before leaving, matching the segment that
            // typeOfModuleSelected appends when a card is opened.
            FirebaseAnalyticsTracking.removeLastItem()
            onBackPressed()
        }
        //Module Title
        moduleTitleTV.setStyle(contentModule!!.categoryTitle.name ?: "", mRootManifest!!.style.titleStyle)

        //audio Logic
        muteUnMuteIv.setForMuteImage(this, mRootManifest!!.audio)

        // Registers this activity for purchase callbacks, so OnItemSuccessfullyPurchased refreshes
        // the grid.
        setOnIItemPurchased(this)
        RecyclerScrollHelper(list_horizontal, iv_scroll_down)
        setBackgroundMusic(mRootManifest!!.audio)
    }

    // Loads the module manifest on every call and maps the entries for its moduleType into
    // CarouselModel cards. Any type without a filling branch, including "Quiz", leaves the list
    // empty, and an empty grid is shown.
    private fun setupCarouselLayout() {
        mMainModuleManifest = moduleManifest(moduleId!!, this)
        layout_activity_module.setBackgroundFromFile(mRootManifest!!.bgImage)

        //Carousel Sub Category information
        val arrayList = java.util.ArrayList<CarouselModel>()
        when (mMainModuleManifest!!.moduleType) {
            "Html" -> {
                // A content's own lockedGroupId wins; only when it is null does the user manifest
                // decide, through getLockedItems with the list index.
                contentModule!!.contents.forEachIndexed { index, content ->
                    arrayList.add(CarouselModel(content.contentName, null, content.contentId.toString(), content.contentDescription,
                            fileDirectoryPath() + "Assets/" + content.icon,
                            fileDirectoryPath() + "Assets/" + content.backgroundImage,
                            content.lockedGroupId
                                    ?: getLockedItems(index)))
                }
            }

            "Video" -> {
                // Video cards pass the video URL where other types pass a description. They are
                // unlocked outright when the user has no locked items, and otherwise they are
                // checked through getLockedItems.
                for (videoIndex in 0 until contentModule?.videoList?.size!!) {
                    arrayList.add(CarouselModel(contentModule?.videoList?.get(videoIndex)?.videoName.toString(),
                            null, contentModule?.videoList?.get(videoIndex)?.videoId.toString(), contentModule?.videoList?.get(videoIndex)?.videoUrl,
                            fileDirectoryPath() + "Assets/" + contentModule?.videoList?.get(videoIndex)?.icon,
                            fileDirectoryPath() + "Assets/" + contentModule?.videoList?.get(videoIndex)?.cellImage,
                            if (mUserManifest?.lockedItems?.isEmpty()!!) null else getLockedItems(videoIndex)))
                }
            }

            "Quiz" -> {
                if (mMainModuleManifest!!.moduleType.equals("Quiz")) {

                }

            }

            "Matching" -> {
                // Same lock rule as the HTML branch, keyed by activityId; activityMatchingModules
                // must be non-null for a Matching module.
                contentModule!!.activityMatchingModules!!.forEachIndexed { index, content ->
                    arrayList.add(CarouselModel(content.contentName, null, content.activityId.toString(), content.contentDescription,
                            fileDirectoryPath() + "Assets/" + content.icon,
                            fileDirectoryPath() + "Assets/" + content.backgroundImage,
                            content.lockedGroupId
                                    ?: getLockedItems(index)))
                }
            }
        }
        setAdapter(arrayList)
    }

    // The click callback reads the purchase flag at tap time, so a purchase made after the grid
    // was built unlocks cards without rebuilding the list.
    private fun setAdapter(adapterArray: java.util.ArrayList<CarouselModel>) {
        val adapter = GeneralModuleAdapter(this, this, adapterArray, this.mRootManifest!!, null) { view, navigatedModel, position ->
            MusicUtility(this).onSelection()
            if (navigatedModel.lockedGroupId != null) {
                val isItemPurchased: Boolean = SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")
                if (!isItemPurchased) {
                    MusicUtility(this).onSelection()
                    val dialog = LevelLockDialog()
                    dialog.iDialogSingle = this
                    dialog.show(supportFragmentManager, "SubCategory Activity")
                } else {
                    try {
                        // the module opens once the explosion animation has finished
                        ExplosionField.attach2Window(this) { typeOfModuleSelected(position) }.explode(view)
                        MusicUtility(this).onSelection()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        typeOfModuleSelected(position)
                    }
                }
            } else {
                // Unlocked cards follow the same animate-then-open path without the purchase
                // check.
                try {
                    ExplosionField.attach2Window(this) { typeOfModuleSelected(position) }.explode(view)
                    MusicUtility(this).onSelection()
                } catch (e: Exception) {
                    e.printStackTrace()
                    typeOfModuleSelected(position)
                }
            }
        }
        list_horizontal.setHasFixedSize(true)
        list_horizontal.adapter = adapter
        // Uses the column count set by setOrientation, for example 2 for a portrait manifest.
        list_horizontal.layoutManager = GridLayoutManager(this, mGridColumnCount)
    }

    // The position is the card index, which equals the index into the source list because
    // setupCarouselLayout adds one card per entry in order.
    private fun typeOfModuleSelected(selectedPosition: Int) {
        when (mMainModuleManifest!!.moduleType) {
            "Html" -> {
                // Appends the item name to the analytics screen path and logs the path; an
                // interstitial is checked first when showAds allows it for this subtype.
                FirebaseAnalyticsTracking.append(contentModule?.contents?.get(selectedPosition)!!.contentName)
                FirebaseAnalyticsTracking.screenTracking("Screen_Hierarchy", "", false, firebaseAnalytics)
                if (showAds(AdType.INTERSTITIAL, AdSubType.HTML))
                    checkInterstitialAds()
                moveToHtml(selectedPosition)
            }
            "Video" -> {
                FirebaseAnalyticsTracking.append(contentModule?.videoList?.get(selectedPosition)!!.videoName)
                // Video selection uses the MATCHING_NEXT ad subtype, the same as the matching
                // branch.
                if (showAds(AdType.INTERSTITIAL, AdSubType.MATCHING_NEXT))
                    checkInterstitialAds()
                moveToVideo(selectedPosition)
            }
            "Quiz" -> {
                if (mMainModuleManifest!!.moduleType.equals("Quiz")) {

                }

            }

            "Matching" -> {
                FirebaseAnalyticsTracking.append(contentModule?.activityMatchingModules!![selectedPosition].contentName)
                if (showAds(AdType.INTERSTITIAL, AdSubType.MATCHING_NEXT))
                    checkInterstitialAds()
                moveToMatching(selectedPosition)
            }
        }
    }

    private fun moveToVideo(position: Int) {
        contentModule?.videoList?.get(position)?.let {
            VideoPlayerActivity.navigateToMe(
                    this,
                    it.videoUrl, position
            )
        }
    }

    // Passes ContentActivity a new ModuleContent built from the current one's fields, with null in
    // three of its slots. It also passes the module id, the selected category's name, the tapped
    // index and the screenshot flag.
    private fun moveToHtml(position: Int) {
        ContentActivity.navigateToMe(
            this,
            ModuleContent(
                contentModule!!.categoryTitle,
                contentModule!!.backgroundImage,
                contentModule!!.backgroundColor,
                contentModule!!.carouselAudio,
                contentModule!!.carousel,
                contentModule!!.style,
                null,
                contentModule!!.backgroundAudio,
                contentModule!!.contents,
                null,
                null
            ),
            moduleId!!, mModuleCategory!!.categories[mSelectedCategoryPosition!!].categoryName, position, isScreenshotEnable()
        )
    }

    // True only when the package name, with a leading "com." removed, equals one of the two listed
    // names.
    private fun isScreenshotEnable(): Boolean {
        val newString = packageName.removePrefix("com.")
        return newString == "prirara.mycoloringadventure" || newString == "paid.prirara.mycoloringadventure"
    }

    // Locked matching activities are left out of the list unless the purchase flag is set, so the
    // tapped carousel position is turned into the tapped activity's place in that list.
    private fun moveToMatching(position: Int) {
        // The list is built fresh on each call, from the current purchase flag.
        val modules = ArrayList<ActivityMatchingModule>()
        contentModule?.activityMatchingModules!!.forEach {
            if (it.lockedGroupId != null) {
                val isItemPurchased: Boolean = SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")
                if (!isItemPurchased) {
                } else {
                    modules.add(it)
                }
            } else
                modules.add(it)
        }
        //Navigate to Matching Activity
        MatchingActivity.navigateToMe(
                this,
                "Module/${moduleId}/activities/${mCategory!!.categoryId}/",
                modules.indexOf(contentModule?.activityMatchingModules!![position]),
                modules)
    }

    // Only defers to the base class; no request code is handled here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Redraws the cards so the adapter can show the new purchase state. It also removes the banner
    // and recomputes the list margin, which the banner may have affected.
    override fun OnItemSuccessfullyPurchased() {
        val adapter = list_horizontal.adapter!!
        adapter.notifyDataSetChanged()
//      Remove Banner..
        removeBanner()
        setCategoryListMargin()
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Closes this screen; finish is also called after the base back handling.
        super.onBackPressed()
        finish()
    }

    // Reapplies the margin, mute icon and ad checks, then rebuilds the screen through initialize.
    // Because this follows onCreate, it is also where the first grid is built.
    override fun onResume() {
        super.onResume()
        setCategoryListMargin()
        muteUnMuteIv.setForMuteImage(this, mRootManifest!!.audio)
        checkForAds(AdSubType.CATEGORY_BANNER, AdSubType.HTML)
        initialize()
    }
}
