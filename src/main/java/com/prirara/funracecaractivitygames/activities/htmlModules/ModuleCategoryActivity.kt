/*
 * Shows the categories of one module as a grid of tappable cells and routes each tap to the HTML,
 * video or matching screen for that category. The ModuleCategory arrives in the launching intent
 * and, together with the root manifest, decides the screen orientation and grid width before any
 * view is filled. Views, listeners, music and the adapter are set up in initialize, which runs
 * from onResume and again after each configuration change, not from onCreate. A tap plays an
 * explosion effect, may trigger an interstitial ad check, then loads the category's content file
 * to pick the next screen.
 */
package com.prirara.funracecaractivitygames.activities.htmlModules

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.matchingActivity.MatchingActivity
import com.prirara.funracecaractivitygames.adapter.GeneralModuleAdapter
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.customViews.explosionView.ExplosionField
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.RecyclerScrollHelper
import com.prirara.funracecaractivitygames.models.ActivityMatchingModule
import com.prirara.funracecaractivitygames.models.CarouselModel
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.ModuleManifest
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.ImageUtility
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle
import kotlinx.android.synthetic.main.activity_category.*

class ModuleCategoryActivity : BaseActivity(),IAdClickListener {
    
    // Read from the intent extra in fetchDataAndSetOrientedLayout and dereferenced with !!
    // everywhere after, so it must be set before initialize runs.
    private var mModuleCategory: ModuleCategory? = null
    private var mRootManifest : Manifest? = null
    // Loaded in setupCarouselLayout; its moduleType string picks the branch in
    // typeOfModuleSelected.
    private var mMainModuleManifest : ModuleManifest? = null
    // Asset file name for the back button, chosen in initialize from the root manifest.
    private var backImage : String = ""
    // Column count for the GridLayoutManager built in setAdapter: 3 for a landscape manifest, 2
    // for portrait.
    private var mGridColumnCount = 3
    
    companion object {
        private const val ARG_MODULE_MODEL = "arg_module_model"

        /**
         * Passes the category as a Serializable extra under ARG_MODULE_MODEL, the same key
         * fetchDataAndSetOrientedLayout reads back.
         */
        fun navigateToMe(context: Context, moduleCategory: ModuleCategory) {
            val intent = Intent(context, ModuleCategoryActivity::class.java)
            intent.putExtra(ARG_MODULE_MODEL, moduleCategory)
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy", "", false, firebaseAnalytics
        )
        // Must run before anything reads mModuleCategory or mRootManifest, because it is the step
        // that assigns both.
        fetchDataAndSetOrientedLayout()
        ImageUtility.heartbeatAnimationOfView(tv_premium_header)
    }
    
    // The values 0 and 1 given to setRequestedOrientation are Android's
    // SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT.
    private fun fetchDataAndSetOrientedLayout() {
        
        mModuleCategory = intent.getSerializableExtra(ARG_MODULE_MODEL) as ModuleCategory
        mRootManifest = rootManifest(this)
        
        val orientation = resources.configuration.orientation
        var orien = 1
        
        // Already landscape and the manifest wants "Landscape": no rotation is needed, so the
        // layout is shown at once with 3 columns.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE &&
            mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals(
                "Landscape"
            )
        ) {
            
            mGridColumnCount = 3
            orien = 0
            setRequestedOrientation(orien)
            setCategoryListMargin()
            layout_activity_module.visibility = View.VISIBLE
        } else {
            // keep layout hidden while switching to the manifest's landscape orientation
            layout_activity_module.visibility = View.INVISIBLE
            
            // When the manifest asks for landscape but the device is not yet there, the layout
            // stays invisible; onConfigurationChanged makes it visible once the rotation arrives.
            when {
                mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals(
                    "Landscape"
                ) -> {
                    orien = 0
                    mGridColumnCount = 3
                }
                else -> {
                    // use portrait orientation
                    layout_activity_module.visibility = View.VISIBLE
                    // Portrait manifests get a two-column grid, for example 6 categories fill 3
                    // rows.
                    mGridColumnCount = 2
                    orien = 1
                }
            }
            setRequestedOrientation(orien)
        }
    }
    
    override
        fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        
        // Margins are adjusted only on entering landscape; visibility and the full initialize run
        // for every configuration change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // LandScape
            setCategoryListMargin()
            
        }
        layout_activity_module.visibility = View.VISIBLE
        initialize()
    }

     private fun initialize() {
        setParentSectionImage(parentSectionIv)
        parentSectionIv.setOnClickListener {

            openParentSection()
        }

        //premium button
        val isPurchased = SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")
        // The premium header is shown only in a membership build where the "is_item_purchased"
        // flag is still false; otherwise it is removed from layout with GONE.
        if (Constants.IS_MEMBERSHIP_APP && !isPurchased) {
            //premium button
            tv_premium_header.setImageFromFile(
                "${fileDirectoryPath()}Assets/${mRootManifest!!.startScreen.headerPremiumButton.image}",false
            )
            tv_premium_header.visibility = View.VISIBLE
        }else{
            tv_premium_header.visibility = View.GONE
        }
        tv_premium_header.setOnClickListener {
             buyMembership() }
            
            setBackgroundMusic(  mRootManifest!!.audio )
            setupCarouselLayout()

             // With no defaultBackContentImage in the manifest the bundled "icon-back.png" is
             // used; otherwise the intro's previous-button image is used instead.
             backImage = if( mRootManifest!!.defaultBackContentImage == null) {
                 "icon-back.png"
             } else {
                 mRootManifest!!.intro.previousButton.image
             }

        backIv.setImageFromFile("${fileDirectoryPath()}Assets/$backImage")
            backIv.setOnClickListener {
    
                MusicUtility(this).onSelection()
                // Drops this screen's entry from the analytics trail that typeOfModuleSelected
                // appends to, keeping the trail in step with navigation.
                FirebaseAnalyticsTracking.removeLastItem()
                onBackPressed()
            }
        
        moduleTitleTV.setStyle(
            mModuleCategory!!.moduleTitle.name,
            mRootManifest!!.style.titleStyle
        )
        muteUnMuteIv.setForMuteImage( this,mRootManifest!!.audio)
        RecyclerScrollHelper(list_horizontal,iv_scroll_down)

    }
    
    // Loads the module manifest for this category's moduleId and turns each category into one
    // CarouselModel, prefixing its icon and cell image with the Assets directory, so list index
    // equals category index.
    private fun setupCarouselLayout(){
        
        mMainModuleManifest = moduleManifest( mModuleCategory!!.moduleId, this )
        layout_activity_module.setBackgroundFromFile( mRootManifest!!.bgImage )

        var carouselModelList: ArrayList<CarouselModel> = ArrayList()

        mModuleCategory!!.categories.forEach { category ->
            carouselModelList.add(
                CarouselModel(
                    category.categoryName,
                    null,
                    null,
                    category.categoryDesc,
                    "${fileDirectoryPath()}Assets/${category.categoryIcon}",
                    "${fileDirectoryPath()}Assets/${category.cellImage}",
                    null,
                    null,
                    mModuleCategory
                )
            )
        }
        setAdapter( carouselModelList )

    }
    
    private fun setAdapter(list: ArrayList<CarouselModel>) {

        // The cell click passes the tapped view, its model and its index; the index is later used
        // directly into mModuleCategory.categories.
        var adapter =
            GeneralModuleAdapter(this, this, list, mRootManifest!!,null) { cellView, model, index ->
            try {
                // Navigation is handed to attach2Window as its callback rather than called here,
                // so it is tied to the explosion effect on the tapped cell.
                ExplosionField.attach2Window(this) {
                    typeOfModuleSelected(model, index)
                }.explode(cellView)
                MusicUtility(this).onSelection()
            } catch (e: Exception) {
                e.printStackTrace()
                // If the explosion setup throws, the tap still navigates, just without the effect.
                typeOfModuleSelected(model, index)
            }
        }
    
        list_horizontal.setHasFixedSize(true)
        list_horizontal.adapter = adapter
        // Rebuilt with the current mGridColumnCount each time initialize runs, so a rotation picks
        // up the new column count.
        list_horizontal.layoutManager = GridLayoutManager(this, mGridColumnCount)
    }
    
    private fun typeOfModuleSelected(carouselItem: CarouselModel, pos: Int) {
    
    
        // Records the tapped category name in the analytics trail before any ad check or
        // navigation.
        FirebaseAnalyticsTracking.append( carouselItem.itemText )
        when( mMainModuleManifest!!.moduleType ) {
            "Html" -> {
                // Video also checks the HTML ad subtype; the ad check only starts
                // checkInterstitialAds and navigation follows regardless. "Quiz" and any unlisted
                // module type do nothing on tap.
                if (showAds( AdType.INTERSTITIAL ,AdSubType.HTML )) {
                    checkInterstitialAds()
				
                }
                moveToHtml( pos )
            }
            "Video" -> {
                if (showAds( AdType.INTERSTITIAL ,AdSubType.HTML )){
                    checkInterstitialAds()
				
                }
                moveToVideo( pos )
            }
            "Quiz" -> {
            
            }
            "Matching" -> {
                if (showAds( AdType.INTERSTITIAL ,AdSubType.MATCHING_NEXT )){
                    checkInterstitialAds()
	                
                }
                moveToMatching( pos )
            }
        }
    }
    
    private fun moveToHtml( position : Int) {
        // Content is read from "Module/<moduleId>/<category filePath>". With more than one content
        // entry the sub-category list opens; with one (or none) ContentActivity opens at index 0.
        val contentJSON = moduleContent( "Module/${mModuleCategory!!.moduleId}/${mModuleCategory!!.categories[ position ].filePath}", this )

            // if submodule length is <= 1 then go fullscreen else show submodule page
            if (contentJSON.contents.size > 1) {
                ModuleSubCategoryAcivity.navigateToMe( this, contentJSON, mModuleCategory!!, position)
            }
            else{
                ContentActivity.navigateToMe( this, contentJSON, mModuleCategory!!.moduleId, mModuleCategory!!.categories[position].categoryName, 0, mModuleCategory!!.isScreenShotEnabled)
                
            }
    }
    
    private fun moveToVideo( position : Int) {
        // videoList is dereferenced with !!, so a video content file must provide it; a list of 3
        // videos opens the sub-category screen, a single video opens ContentActivity directly.
        val contentJSON = moduleContent( "Module/${mModuleCategory!!.moduleId}/${mModuleCategory!!.categories[ position ].filePath}", this )
        //if submodule length is <= 1 then play video FullScreen
        if (contentJSON.videoList?.size!! > 1) {
            ModuleSubCategoryAcivity.navigateToMe( this, contentJSON, mModuleCategory!!, position)
        }
        else {
            ContentActivity.navigateToMe(
                this, contentJSON, mModuleCategory!!.moduleId, mModuleCategory!!.categories[position].categoryName, 0, mModuleCategory!!.isScreenShotEnabled
            )
        }
    
    }
    
    private fun moveToMatching( position : Int) {
        val contentJSON = moduleContent( "Module/${mModuleCategory!!.moduleId}/${mModuleCategory!!.categories[ position ].filePath}", this )

        //if submodule length is <= 1 then open the matching screen directly
        if (contentJSON.activityMatchingModules!!.size > 1) {
            ModuleSubCategoryAcivity.navigateToMe( this, contentJSON, mModuleCategory!!, position )
        }
        else {
            val matchingArrayList = ArrayList<ActivityMatchingModule>()
            contentJSON.activityMatchingModules!!.forEach { hotspot ->
                // locked items are only available after purchase
                if (hotspot.lockedGroupId == null || SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")) {
                    matchingArrayList.add(hotspot)
                }
            }
            // The asset path handed on is "Module/<moduleId>/activities/<categoryId>/", with the
            // category taken at the tapped position.
            MatchingActivity.navigateToMe(
                this, "Module/${mModuleCategory?.moduleId ?: null}/activities/${
                    mModuleCategory?.categories?.let {
                        it[position] }!!.categoryId
                }/",
                position,
                matchingArrayList
            )
        }
    
    }
    
    override fun onBackPressed()
    {
        // finish is called after the default back handling so this screen is closed either way.
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Everything visual is re-applied on each resume: margins, music, ad checks and a full
        // initialize that rebuilds the adapter and re-registers every click listener.
        setCategoryListMargin()
        setBackgroundMusic(  mRootManifest?.audio )
        checkForAds( AdSubType.CATEGORY_BANNER,AdSubType.CATEGORY_INTER )
        initialize()
        muteUnMuteIv.setForMuteImage( this,mRootManifest!!.audio)



    }

    
}
