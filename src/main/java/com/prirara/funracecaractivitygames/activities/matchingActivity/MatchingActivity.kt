package com.prirara.funracecaractivitygames.activities.matchingActivity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.adapter.MatchingActivityAdapter
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.customViews.DrawView
import com.prirara.funracecaractivitygames.dialogs.IDialogDismissListener
import com.prirara.funracecaractivitygames.dialogs.IDialogDouble
import com.prirara.funracecaractivitygames.dialogs.IDialogSingle
import com.prirara.funracecaractivitygames.dialogs.LevelCompleteDialog
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.ActivityMatchModel
import com.prirara.funracecaractivitygames.models.ActivityMatchingModule
import com.prirara.funracecaractivitygames.models.Items
import com.prirara.funracecaractivitygames.models.LineModel
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.MatchingItemsModel
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.findChildViewUnderActual
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

import java.util.Collections

/**
 * Screen where the child draws a line from an item in the left list to an item in the right list.
 * DrawView reports each line here, and a pair counts as matched when both items carry the same
 * matching index.
 */
class MatchingActivity : BaseActivity(),
    DrawView.IDrawViewListener,
    IDialogDouble,
    IDialogSingle,
    IAdClickListener,
    IItemPurchased,
    IDialogDismissListener {
    private var mActivityPath: String = ""
    private lateinit var mRvRightItems: RecyclerView
    private lateinit var mRvLeftItems: RecyclerView
    private val mListRightItems = ArrayList<MatchingItemsModel>()
    private val mListLeftItems = ArrayList<MatchingItemsModel>()
    private var semiPath = ""
    private var mPosition = 0
    private var mActivityMatchingModuleModel: ActivityMatchingModule? = null
    private var mActivtyContentList: List<ActivityMatchingModule>? = null
    private var mRootManifest: Manifest? = null
    private var mActivityMatchModel: ActivityMatchModel? = null
    private var mSelectedLeftItem: MatchingItemsModel? = null
    private var mSelectedRightItem: MatchingItemsModel? = null
    private var backImage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_matching)
        setOnIItemPurchased(this)
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking("Screen_Hierarchy", "", false, firebaseAnalytics)
        getDataFromPreviousSelection()
        setOrientedLayout()
    }

    private fun setOrientedLayout() {
        // The manifest must be loaded before initialize, because initialize reads its title style
        // and back image.
        mRootManifest = BaseActivity.rootManifest(this)

        //for portrait mode set by default
        initialize()

        //for checking landscape mode condition
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals(
                "Landscape",
                false
            )
        ) {
            //set landscape mode default
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // The landscape layout parameters are applied after initialize has bound the views.
            setLandscapeOrientation()

            findViewById<RelativeLayout>(R.id.matchingActivityLayout).visibility = View.VISIBLE

        } else {

            // The layout is hidden while a rotation to landscape is pending, so the portrait
            // layout is never shown briefly.
            findViewById<RelativeLayout>(R.id.matchingActivityLayout).visibility = View.INVISIBLE

            var orientation = false

            // stays hidden until the rotation to landscape arrives in onConfigurationChanged
            if (mRootManifest?.appOrientation == null || !mRootManifest?.appOrientation.equals(
                    "Landscape",
                    false
                )
            ) {
                // If the app does not ask for landscape, the layout is shown at once and portrait
                // is locked.
                findViewById<RelativeLayout>(R.id.matchingActivityLayout).visibility = View.VISIBLE
                orientation = true
            }

            // Otherwise landscape is requested. onConfigurationChanged then lays out and reveals
            // the screen.
            requestedOrientation =
                if (orientation)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        //for checking landscape mode condition
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            setLandscapeOrientation()
        }
        // The views and adapters are rebuilt after each orientation change, so the lists pick up
        // the new item size.
        initialize()
        //after changing the orientation visibility should be visible
        findViewById<RelativeLayout>(R.id.matchingActivityLayout).visibility = View.VISIBLE
    }

    private fun setLandscapeOrientation() {

        val landscapeHelper = LandscapeHelper(this)

        // The items block and the drawing surface share the same parameters, so the drawn lines
        // stay over the lists.
        val rlp = landscapeHelper.setRelativeLayoutParams(height = ViewGroup.LayoutParams.MATCH_PARENT)
        rlp.addRule(RelativeLayout.BELOW, R.id.textViewMatchingActivity)
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)

        findViewById<LinearLayout>(R.id.ll_matchingItems).layoutParams = rlp
        findViewById<LinearLayout>(R.id.ll_matchingItems).orientation = LinearLayout.VERTICAL
        findViewById<LinearLayout>(R.id.ll_matchingItems).gravity = Gravity.CENTER
        findViewById<DrawView>(R.id.draw_view).layoutParams = rlp

        val matchingItemsLayout = findViewById<LinearLayout>(R.id.ll_matchingItems)
        landscapeHelper.setViewMargin(matchingItemsLayout, 0, 0, 0, R.dimen.landscape_10)
        val drawView = findViewById<DrawView>(R.id.draw_view)
        landscapeHelper.setViewMargin(drawView, 0, 0, 0, R.dimen.landscape_10)

        val rvLeftItems = findViewById<RecyclerView>(R.id.recyclerAlphabet)
        rvLeftItems.layoutParams = landscapeHelper.setLinearLayoutParams()

        val rvRightItems = findViewById<RecyclerView>(R.id.recyclerAnimal)
        rvRightItems.layoutParams = landscapeHelper.setLinearLayoutParams()

    }

    /**
     * To get selected position path, copy right view list, model list
     * from Previous activity
     */
    private fun getDataFromPreviousSelection() {
        semiPath = intent.getStringExtra(ARG_SEMI_PATH_MATCH).toString()
        mPosition = intent.getIntExtra(ARG_SELECTED_POSITION, 0)

        //noinspection unchecked
        mActivtyContentList = intent.getSerializableExtra(ARG_MODEL_MATCH_ARRAY) as? List<ActivityMatchingModule>

        // The list extra is required, and the position must be within it. Both are used with
        // non-null assertions.
        mActivityPath =
            semiPath + mActivtyContentList!![mPosition].file

        mActivityMatchingModuleModel = mActivtyContentList!![mPosition]
    }

    /**
     * Initialization of views
     */
    fun initialize() {
        mRvLeftItems = findViewById(R.id.recyclerAlphabet)
        mRvRightItems = findViewById(R.id.recyclerAnimal)
        findViewById<ImageView>(R.id.muteUnMuteIv).setForMuteImage(this)

        findViewById<DrawView>(R.id.draw_view)?.mPathValidator = this
        // The back image falls back to a bundled default when the manifest has no default back
        // content image.
        backImage = if (this.mRootManifest?.defaultBackContentImage == null)
            "icon-back.png"
        else
            mRootManifest!!.intro.previousButton.image

        val backIv = findViewById<ImageView>(R.id.backIv)

        // The cross button image is loaded from the module's own asset.
        backIv.setImageFromFile(
            fileDirectoryPath() + "Assets/" + mActivityMatchingModuleModel!!.crossButtonImage
        )
        backIv.setOnClickListener {
            // Sound and analytics are handled before the exit dialog opens.
            MusicUtility(this).onSelection()
            FirebaseAnalyticsTracking.removeLastItem()
            onBackPressed()
        }

        findViewById<RelativeLayout>(R.id.matchingActivityLayout).setBackgroundFromFile(
            mActivityMatchingModuleModel!!.screenBGImage
        )

        findViewById<TextView>(R.id.textViewMatchingActivity).setStyle(
            mActivityMatchingModuleModel!!.contentName,
            mRootManifest?.moduleTitle?.style!!
        )

        // The match data is read from the selected file each time initialize runs.
        mActivityMatchModel = BaseActivity.activityMatch(mActivityPath, this)
        setItemAdapter(
            mActivityMatchModel?.items,
            mListLeftItems,
            mRvLeftItems
        )
        setItemAdapter(
            mActivityMatchModel?.matchingItem,
            mListRightItems,
            mRvRightItems
        )
    }

    /**
     * Set the alphabet and animal Adapter and their data list
     * to their recyclerview
     *
     * @param matchingList list of alphabet or annimal,
     * which is empty array list pass as an parameter
     * @param rv           recycler view of alphabet and animal
     */
    private fun setItemAdapter(
        items: List<Items>?,
        matchingList: ArrayList<MatchingItemsModel>,
        rv: RecyclerView
    ) {
        // initialize runs again on every configuration change, so the list is emptied first to
        // rebuild it rather than append duplicates.
        matchingList.clear()

        // This shuffles the caller's list in place before the models are built, so each call to
        // initialize, including after a rotation, shows a new order.
        Collections.shuffle(items)

        items?.forEach { it ->
            val imgPath = fileDirectoryPath() + "Assets/" + it.image

            val imgWord = it.label
            val matchIndex = it.matchIndex

            matchingList.add(MatchingItemsModel(imgPath, imgWord, matchIndex))
        }

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        return if (mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals(
                "Landscape",
                false
            )
        ) {

            // In landscape the lists run horizontally, so the row size is the screen width split
            // into item count plus two slots. For example, 1080 px and 4 items give 1080 / 6 = 180
            // px per item.
            val height = outMetrics.widthPixels / (items!!.size + 2)

            rv.adapter = MatchingActivityAdapter(this, this, matchingList, height, mRootManifest!!)
            rv.layoutManager =
                LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
            rv.setHasFixedSize(true)
        } else {

            // In portrait the lists run vertically, so the screen height is split the same way.
            // For example, 1920 px and 6 items give 1920 / 8 = 240 px per item.
            val height = outMetrics.heightPixels / (items!!.size + 2)

            rv.adapter = MatchingActivityAdapter(this, this, matchingList, height, mRootManifest!!)
            rv.layoutManager =
                LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
            rv.setHasFixedSize(true)
        }

    }

    /**
     * Set the list in which element are clicked to validate
     *
     * @param line line String with startX, startY, endX endY
     */
    override fun setItemsToValidate(line: LineModel) {
        // Each line is judged on its own, so a selection left by a line that was not judged
        // (one that started beside the item images) is dropped first.
        mSelectedLeftItem = null
        mSelectedRightItem = null

        //check orientation
        if (mRootManifest?.appOrientation != null &&
            mRootManifest?.appOrientation.equals("Landscape", false)
        ) {

            // Here start line is in alphabet and end line in animal
            // Or start line in animal and end line is in alphabet
            val ltChildView: View?
            val rtChildView: View?

            // Check, which line is greater from top
            if (line.startY < line.endY) {

                // startY line is smaller so selected items in alphabet
                ltChildView = mRvLeftItems.findChildViewUnder(line.startX, line.startY)

                // find item which last (understand touch coordinates, not actual item which deformed on touch)
                rtChildView = mRvRightItems.findChildViewUnderActual(line.endRawX, line.endRawY)

            } else {

                // is line starts with animal category
                ltChildView = mRvLeftItems.findChildViewUnder(line.endX, line.endY)
                rtChildView = mRvRightItems.findChildViewUnderActual(line.startRawX, line.startRawY)
            }

            // (rtChildView != null) means line end in animal (its null for alphabet)
            // and (ltChildView != null) means line starts from alphabet (its null for animal)
            if (rtChildView != null && ltChildView != null) {

                // In this branch the right list's layout position is read with an offset of one. A
                // position of 0 does not pair here and falls through to the single-side checks
                // below.
                if (mRvRightItems.getChildLayoutPosition(rtChildView) > 0) {
                    mSelectedLeftItem =
                        mListLeftItems[mRvLeftItems.getChildLayoutPosition(ltChildView!!)]
                    mSelectedRightItem =
                        mListRightItems[mRvRightItems.getChildLayoutPosition(rtChildView) - 1]
                    return
                }
            }

            // Only the right item was found under the line, so the left end must be checked
            // against the last left item by its on-screen bounds.
            if (rtChildView != null) {

                //check right (read with the same offset of one as above)
                if (isLastItemExists(line, mRvLeftItems) && mRvRightItems.getChildLayoutPosition(rtChildView) > 0) {
                    Log.i("valid top", "TRUE")
                    mSelectedLeftItem = mListLeftItems[mListLeftItems.size - 1]
                    mSelectedRightItem =
                        mListRightItems[mRvRightItems.getChildLayoutPosition(rtChildView) - 1]
                }
                return
            } else if (ltChildView != null) {

                //check left
                if (isLastItemExists(line, mRvRightItems)) {
                    Log.i("valid bottom", "TRUE")
                    mSelectedLeftItem =
                        mListLeftItems[mRvLeftItems.getChildLayoutPosition(ltChildView)]
                    mSelectedRightItem = mListRightItems[mListRightItems.size - 1]
                }
                return
            } else {

                // if both left and right item missing
                // line.startY < line.endY means line starts from top otherwise from Bottom.
                val startFromTop = line.startY < line.endY

                //check left
                if (isLastItemExists(line, mRvLeftItems, false, startFromTop)) {
                    Log.i("valid top", "TRUE")
                    mSelectedLeftItem = mListLeftItems[mListLeftItems.size - 1]

                    // the other end of the line, against the last right item
                    if (isLastItemExists(line, mRvRightItems, false, !startFromTop)) {
                        Log.i("valid bottom", "TRUE")
                        mSelectedRightItem = mListRightItems[mListRightItems.size - 1]
                        return
                    }
                }
            }

        } else {

            //portrait mode
            val left =
                if (line.startX < line.endX)
                    mRvLeftItems.findChildViewUnder(
                        line.startX,
                        line.startY
                    )
                else
                    mRvLeftItems.findChildViewUnder(
                        line.endX,
                        line.endY
                    )

            //if line click starts from top to down from left top of start X
            //and end Y line click then it's touch right recycleView item
            //or line click starts from down to top from left top of start X
            //and end Y line click then it's touch right recycleView item
            val right =
                if (line.startX < line.endX)
                    // The right-side probe pairs the left end's X with the other end's Y.
                    mRvRightItems.findChildViewUnder(
                        line.startX,
                        line.endY
                    )
                else
                    mRvRightItems.findChildViewUnder(
                        line.endX,
                        line.startY
                    )

            // Both ends must land on an item. Otherwise nothing is selected and isValidPath
            // rejects the line.
            if (right != null && left != null) {

                mSelectedLeftItem =
                    mListLeftItems[mRvLeftItems.getChildLayoutPosition(left)]
                mSelectedRightItem =
                    mListRightItems[mRvRightItems.getChildLayoutPosition(right)]
            }
        }
    }

    /**
     * @param line (View Coordinates)
     * @param recyclerView recyclerView
     * @param oneItemMissingOnly if only one item (left/right) missing then true else false
     * @param lineStartFromTop if line start from top then true else false
     */
    private fun isLastItemExists(
        line: LineModel,
        recyclerView: RecyclerView,
        oneItemMissingOnly: Boolean = true,
        lineStartFromTop: Boolean = true
    ): Boolean {
        // Any failure while measuring the last item is treated as the item not being hit.
        try {
            val landscapeHelper = LandscapeHelper(this)

            //get wh of last item in view
            val lastItemWH = landscapeHelper.getWidthHeightLastItem(recyclerView)
            //get left top coordinates of last item in view
            val lastItemLeftTop = landscapeHelper.getLeftTopOfLastItem(recyclerView)

            //check last item exists
            val lineX: Float
            val lineY: Float
            // The end point lying further to the right is the one tested against the last item.
            if (line.startX < line.endX) {
                lineX = line.endRawX
                lineY = line.endRawY
            } else {
                lineX = line.startRawX
                lineY = line.startRawY
            }

            //check last item left view hide
            return if (oneItemMissingOnly && isLineWithInView(lineX, lineY, lastItemLeftTop, lastItemWH)) {
                true
            } else if (!oneItemMissingOnly) { //if both item missing

                //check last item right view hide
                isLineWithInView(
                    if (lineStartFromTop) line.startRawX else line.endRawX,
                    if (lineStartFromTop) line.startRawY else line.endRawY,
                    lastItemLeftTop,
                    lastItemWH
                )
            } else
                false
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, e.toString())
            return false
        }
    }

    /**
     * This is the log tag used by the two geometry helpers.
     */
    val TAG: String = "MatchingActivity"

    /**
     * @param lineX X in coordinate
     * @param lineY Y in coordinate
     * @param leftTopPosition leftTopOfItem
     * @param widthHeight width and height of item
     * return true if line click inside a view (top-left to bottom-right both exclusive)
     */
    private fun isLineWithInView(
        lineX: Float,
        lineY: Float,
        leftTopPosition: IntArray,
        widthHeight: IntArray
    ): Boolean {
        // Both bounds are exclusive, so a point exactly on an item's edge does not count. For
        // example, with left = 100 and width = 50, x = 100 and x = 150 fail, while x = 101 passes.
        return lineX > leftTopPosition[0] && lineX < leftTopPosition[0] + widthHeight[0] &&
                lineY > leftTopPosition[1] && lineY < leftTopPosition[1] + widthHeight[1]
    }

    /**
     * Check the validation of match
     * ( if match then both item set the match visible - MatchingItemsModel.isMatchFound = true)
     * It will return True when both item Match otherwise false
     */
    override fun isValidPath(): Boolean {
        // The left item must not already be matched, and both selections must exist. Two nulls
        // share an equal index, so the null checks are what stop an empty selection from passing.
        if (mSelectedLeftItem != null &&
            !mSelectedLeftItem!!.isMatchFound &&
            mSelectedLeftItem?.itemMatchingIndex == mSelectedRightItem?.itemMatchingIndex &&
            mSelectedRightItem != null)
        {
            MusicUtility(this).onSelection("rightBuzzer.mp3")
            mSelectedLeftItem?.isMatchFound = true
            mSelectedRightItem?.isMatchFound = true

            // The selections are cleared after every check, so each drawn line is judged on its
            // own.
            mSelectedLeftItem = null
            mSelectedRightItem = null

            // The game is complete only when every left item is matched. Right items are not
            // scanned here.
            var isAllMatched = true
            for (item in mListLeftItems) {
                if (!item.isMatchFound) {
                    isAllMatched = false
                }
            }

            if (isAllMatched) {
                callAlert()
            }
            return true
        }

        // The wrong sound plays only if the line touched at least one item. A stroke over empty
        // space stays silent.
        if (mSelectedLeftItem != null || mSelectedRightItem != null)
            MusicUtility(this).onSelection("wrongBuzzer.mp3")

        mSelectedLeftItem = null
        mSelectedRightItem = null
        return false
    }

    /**
     * Used by line to run length of Validity of item
     *
     * @param line Start coordinates
     * @return pair of left and right item views the line starts in, null where none or already matched
     */
    override fun isValidItem(line: LineModel): Pair<View?, View?> {

        //check last item is valid and its hide in view
        val lastLeftItem = checkLastItemValidity(line, mRvLeftItems)
        val lastRightItem = checkLastItemValidity(line, mRvRightItems)

        //get last View
        var lastLtView: View? = null
        var lastRtView: View? = null
        if (lastLeftItem.first) {
            //last item exists
            lastLtView = mRvLeftItems.getChildAt(lastLeftItem.second)
        }
        if (lastRightItem.first) {
            //last item exists
            lastRtView = mRvRightItems.getChildAt(lastRightItem.second)
        }

        //check left last item not match found
        if (lastLtView != null) {
            // The layout position, not the child index, is what indexes the model list.
            val pos = mRvLeftItems.getChildLayoutPosition(lastLtView)
            val matchItem = mListLeftItems[pos]
            // An item that is already matched cannot start a new line, so its view is dropped from
            // the result.
            if (matchItem.isMatchFound) {
                lastLtView = null
            }
        }

        //check right last item not match found
        if (lastRtView != null) {
            val pos = mRvRightItems.getChildLayoutPosition(lastRtView)
            val matchItem = mListRightItems[pos]
            if (matchItem.isMatchFound) {
                lastRtView = null
            }
        }

        return Pair(lastLtView, lastRtView)
    }

    /**
     * @param line (View Coordinates)
     * @param recyclerView recyclerView
     * @return pair of (1)boolean - if last item missing then true else false
     *      (2)Int - position of last item in recyclerView
     */
    private fun checkLastItemValidity(line: LineModel, recyclerView: RecyclerView): Pair<Boolean, Int> {
        try {
            val landscapeHelper = LandscapeHelper(this)

            //get index of last child
            var count = recyclerView.childCount - 1

            //now run from bottom to top (from last item to first item of recycle view)
            return run {
                while (count >= 0) {

                    //get view of item
                    val view = recyclerView.getChildAt(count)
                        .findViewById<View>(R.id.iv_row_matching)
                    //get wh of last item in view
                    val lastItemWH = landscapeHelper.getWidthHeightOfItem(view)
                    //get left top coordinates of last item in view
                    val lastItemLeftTop = landscapeHelper.getLeftTopOfItem(view)

                    //check item exists
                    val lineX = line.startRawX
                    val lineY = line.startRawY
                    if (isLineWithInView(lineX, lineY, lastItemLeftTop, lastItemWH)) {
                        // This leaves only the run block, handing the found child's index out as
                        // the function result.
                        return@run Pair(true, count)
                    }
                    count--
                }
                // No visible child contains the start point.
                Pair(false, -1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, e.toString())
            return Pair(false, -1)
        }
    }

    fun callAlert() {
        MusicUtility(this).onSelection("rightBuzzer.mp3")
        val dialogTag = "Matching Activity"

        val alert =
            LevelCompleteDialog(
                dialogTag, null,
                -1
            )

        alert.iDialogDouble = this
        alert.show(supportFragmentManager, dialogTag)
    }

    /**
     * @see IDialogDouble.onRightClick
     */
    override fun onRightClick(dialogInterface: DialogInterface) {
        // mPosition is incremented before the comparison and stays incremented either way. For
        // example, with size 3 and position 1 the check tests 2 < 3 and moves on, while position 2
        // tests 3 < 3 and ends the sequence.
        if (mActivtyContentList != null && mActivtyContentList!!.size > ++mPosition) {
            // This opens the next level as a new screen with the same path and list, then closes
            // this one.
            navigateToMe(this, semiPath, mPosition, mActivtyContentList as ArrayList<ActivityMatchingModule>)
            finish()
        } else {
            //is item purchased
            if (!SharedPrefManager.getInstance(this).getBooleanByKey("is_item_purchased")) {
                val dialog = LevelLockDialog()
                dialog.iDialogSingle = this
                // The dialog stays open on its single button. Dismissing it goes back through
                // onDismissClick.
                dialog.dismissOnSingleClick = false
                dialog.iDialogDismissListener = this
                dialog.show(supportFragmentManager, "Matching Activity")
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * @see IItemPurchased.OnItemSuccessfullyPurchased
     */
    override fun OnItemSuccessfullyPurchased() {
        Log.d("IAP", "OnItemSuccessfullyPurchased()")
        removeBanner()
        // After a purchase, the banner is removed and the screen closes.
        finish()
    }

    /**
     * @see IDialogDismissListener.onDismissClick
     */
    override fun onDismissClick(dialogInterface: DialogInterface) {
        onBackPressed()
    }

    /**
     * @see IDialogDouble.onLeftClick
     */
    override fun onLeftClick(dialogInterface: DialogInterface) {
        // This restarts the screen with the same intent, which replays the same level with freshly
        // shuffled items.
        finish()
        startActivity(intent)
    }

    /**
     * Master called on result of child activity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * onBackPress of hard button of device
     */
    override fun onBackPressed() {
        // The hardware back button and the back icon both end in the exit dialog instead of
        // closing the screen directly.
        showExitDialog(getString(R.string.matching_activities_list))
    }

    override fun onResume() {
        super.onResume()
        findViewById<ImageView>(R.id.muteUnMuteIv).setForMuteImage(this)
    }

    companion object {

        private const val ARG_SEMI_PATH_MATCH = "arg_semi_path_match_module"
        private const val ARG_SELECTED_POSITION = "arg_selected_position_match"
        private const val ARG_MODEL_MATCH_ARRAY = "arg_model_array_list_match_module"

        /**
         * This starts the screen with the list and position it needs. The list must be
         * serializable for the intent extra.
         */
        fun navigateToMe(
            context: Context,
            semiPath: String,
            position: Int,
            listMatchContent: ArrayList<ActivityMatchingModule>
        ) {
            val intent = Intent(context, MatchingActivity::class.java)
            intent.putExtra(ARG_SEMI_PATH_MATCH, semiPath)
            intent.putExtra(ARG_SELECTED_POSITION, position)
            intent.putExtra(ARG_MODEL_MATCH_ARRAY, listMatchContent)
            context.startActivity(intent)
        }
    }
}
