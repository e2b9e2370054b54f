package com.prirara.funracecaractivitygames.activities.htmlModules

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.videoModule.VideoPlayerActivity
import com.prirara.funracecaractivitygames.adapter.ContentPagerAdapter
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.models.ModuleContent
import com.prirara.funracecaractivitygames.quiz.ContentFragment
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.ImageUtility
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile

/**
 * The pages of one content, each an HTML page of Assets/html/ served by the local server of
 * ContentFragment. A content with no pages but videos plays its first video instead.
 */
class ContentActivity : BaseActivity(), IItemPurchased {

    private lateinit var mContent: ModuleContent
    private lateinit var mModuleId: String
    private lateinit var mCategoryName: String
    private lateinit var mPager: ViewPager
    /**
     * Pages are added in the order of mContent.contents, so a pager position is also an index into
     * that list, which checkLock relies on.
     */
    private val mPagerAdapter = ContentPagerAdapter(supportFragmentManager)
    /**
     * While false, the arrow buttons only play the selection sound.
     */
    private var isHtmlLoaded = false

    companion object {
        private const val ARG_CONTENT = "arg_content"
        private const val ARG_MODULE_ID = "arg_module_id"
        private const val ARG_CATEGORY_NAME = "arg_category_name"
        private const val ARG_POSITION = "arg_position"
        private const val ARG_SCREENSHOT_ENABLED = "arg_screenshot_enabled"

        /**
         * position is the 0-based page the pager opens on; moduleId and categoryName must not be
         * null, as onCreate reads them with !!.
         */
        fun navigateToMe(
            context: Context, content: ModuleContent, moduleId: String, categoryName: String,
            position: Int, isScreenShotEnabled: Boolean
        ) {
            val intent = Intent(context, ContentActivity::class.java)
            intent.putExtra(ARG_CONTENT, content)
            intent.putExtra(ARG_MODULE_ID, moduleId)
            intent.putExtra(ARG_CATEGORY_NAME, categoryName)
            intent.putExtra(ARG_POSITION, position)
            intent.putExtra(ARG_SCREENSHOT_ENABLED, isScreenShotEnabled)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match navigateToMe; a missing module id or category name throws here.
        mContent = intent.getSerializableExtra(ARG_CONTENT) as ModuleContent
        mModuleId = intent.getStringExtra(ARG_MODULE_ID)!!
        mCategoryName = intent.getStringExtra(ARG_CATEGORY_NAME)!!
        // This runs before setContentView and finishes at once, so none of the setup below runs
        // and the overridden finish still drops the last tracking item.
        if (mContent.contents.isNullOrEmpty() && !mContent.videoList.isNullOrEmpty()) {
            VideoPlayerActivity.navigateToMe(this, mContent.videoList!![0].videoUrl, 0)
            finish()
            return
        }
        setContentView(R.layout.activity_content)
        val manifest = rootManifest(this)
        requestedOrientation = if (manifest.appOrientation == "Landscape")
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Registers this activity for purchase reports; its callback below does nothing.
        setOnIItemPurchased(this)

        mContent.contents.forEach {
            val uri = "http://localhost:8081/${it.file}"
            mPagerAdapter.addFragment(ContentFragment.newInstance(uri), uri)
        }
        mPager = findViewById(R.id.view_pager)
        mPager.adapter = mPagerAdapter
        // Set before the listener is added, so the listener reacts only to later page changes, not
        // to the page the screen opens on.
        mPager.currentItem = intent.getIntExtra(ARG_POSITION, 0)
        mPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The interstitial check comes first, then the lock check for the newly selected
                // page.
                if (showAds(AdType.INTERSTITIAL, AdSubType.HTML)) checkInterstitialAds()
                checkLock(position)
            }
        })

        getPreviousImageView().apply {
            setImageFromFile(Constants.htmlBackImage, true)
            // moveTo checks bounds: on page 0 this asks for -1, which falls outside 0 until count
            // and is ignored.
            setOnClickListener { moveTo(mPager.currentItem - 1) }
        }
        getNextImageView().apply {
            setImageFromFile(manifest.defaultNextContentImage, true)
            setOnClickListener { moveTo(mPager.currentItem + 1) }
        }
        findViewById<ImageView>(R.id.iv_exit).apply {
            setImageFromFile(manifest.defaultExitButtonImage, true)
            setOnClickListener { onBackPressed() }
        }
        findViewById<ImageView>(R.id.iv_screenshot).apply {
            if (intent.getBooleanExtra(ARG_SCREENSHOT_ENABLED, false)) visibility = View.VISIBLE
            setImageFromFile(manifest.defaultScreenshotButtonImage, true)
            setOnClickListener {
                MusicUtility(this@ContentActivity).onSelection()
                // Takes the screenshot only when the current page has a WebView.
                currentPage().mWebView?.let { ImageUtility.takeScreenshot(this@ContentActivity, it) }
            }
        }
        findViewById<ImageView>(R.id.muteUnMuteIv).apply {
            setForMuteImage(this@ContentActivity, manifest.audio)
            setOnClickListener {
                val musicUtility = MusicUtility(this@ContentActivity)
                musicUtility.onClickMuteButton(this, manifest.audio)
                // The state after the toggle chooses the call: with music allowed it runs the
                // page's unmutePage(), otherwise mutePage(), through a javascript: url.
                currentPage().mWebView?.loadUrl(
                    if (musicUtility.isMusicAllowed()) "javascript:unmutePage();" else "javascript:mutePage();"
                )
            }
        }
        setBackgroundMusic(manifest.audio)
    }

    /**
     * The sound plays even when the move is refused.
     */
    private fun moveTo(position: Int) {
        MusicUtility(this).onSelection()
        if (isHtmlLoaded && position in 0 until mPagerAdapter.count) {
            mPager.currentItem = position
        }
    }

    // A page locked by its content or by user.json, as on the sub-category list, needs a purchase.
    private fun checkLock(position: Int) {
        // The page's own lockedGroupId comes first; otherwise a user.json entry with this module
        // id and a 1-based subFolderNum matches, so position 2 matches "3". Purchased apps never
        // see the dialog.
        val lockedGroupId = mContent.contents[position].lockedGroupId
            ?: userManifest(this).lockedItems
                .find { it.moduleId == mModuleId && it.subFolderNum == "${position + 1}" }?.groupId
        if (lockedGroupId != null && !isItemPurchased()) {
            val dialog = LevelLockDialog()
            dialog.iDialogSingle = this
            dialog.show(supportFragmentManager, "Content Activity")
        }
    }

    /**
     * The cast holds because only ContentFragment pages are added to the adapter.
     */
    private fun currentPage() = mPagerAdapter.getItem(mPager.currentItem) as ContentFragment

    /**
     * Public so code outside this class can allow the arrows once a page has loaded.
     */
    fun setHtmlLoaded(isLoaded: Boolean) {
        isHtmlLoaded = isLoaded
    }

    /**
     * Looked up by id on each call.
     */
    fun getNextImageView(): ImageView = findViewById(R.id.iv_next)

    fun getPreviousImageView(): ImageView = findViewById(R.id.iv_previous)

    /**
     * A purchase needs no action here.
     */
    override fun OnItemSuccessfullyPurchased() {
    }

    override fun onBackPressed() {
        showExitDialog(mCategoryName)
    }

    /**
     * Also runs on the video-only path, which finishes before any layout is set.
     */
    override fun finish() {
        FirebaseAnalyticsTracking.removeLastItem()
        super.finish()
    }
}
