/*
 * Shows a module's quiz categories as a RecyclerView list and adds one ad row to the end of that
 * list when the adapter is built. getItemViewType picks each row's kind from the entry's appAd and
 * its isQurekaType flag. onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it in. A category row works out its lock state through setLocks, using the user manifest's
 * locked items. A locked row shows a lock icon and turns off its three buttons; an unlocked row
 * wires them to the learn, quiz and scores screens. A tap on the lock icon hands the category to
 * the caller's callback.
 */
package com.prirara.funracecaractivitygames.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.quizModule.LearnAndQuizActivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizScoresActivity
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleQuizCategory
import com.prirara.funracecaractivitygames.models.QuizCategory
import com.prirara.funracecaractivitygames.models.UserModel
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

/**
 * The constructor needs mActivity to be a BaseActivity and the module's quizCategories to be an
 * ArrayList at runtime, because both are cast without a check.
 */
class QuizCategoryAdapter(
    mActivity: Activity,
    val listener: IAdClickListener,
    data: ModuleQuizCategory,
    mRootManifest: Manifest,
    mUserManifest: UserModel?,
    callBack: (QuizCategory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val activity: Activity = mActivity
    private val mQuizModuleModel: ModuleQuizCategory = data
    private val rootManifest: Manifest = mRootManifest
    /**
     * Set from callBack in init and called only when the lock icon is tapped.
     */
    var onItemClick: ((QuizCategory) -> Unit)? = null
    /**
     * This is the same list object as mQuizModuleModel.quizCategories, so it also holds the
     * appended ad entry. lockedGroupId values written through it are stored on the module's own
     * category objects.
     */
    private val mQuizList: List<QuizCategory>?
    private val userManifest: UserModel? = mUserManifest

    init {
        mQuizList = mQuizModuleModel.quizCategories
        onItemClick = callBack

        // An extra ad entry is appended to the end of the category list
        val quizCategory = QuizCategory()
        // The ad entry has no category fields and only carries appAd, which is what makes
        // getItemViewType treat it as an ad row.
        quizCategory.appAd = (mActivity as BaseActivity).appAdItem
        // When IS_QUREKA is set, a random Qureka image replaces the activity's app ad. The row
        // becomes type 3 only if that item's isQurekaType is true.
        if (Constants.IS_QUREKA) {
            quizCategory.appAd = mActivity.getQurekaRandomImage()
        }

        (mQuizModuleModel.quizCategories as ArrayList<QuizCategory>).add(quizCategory)
    }

    // View types: 1 = category row, 2 = app ad, 3 = Qureka ad
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null

        // getItemViewType only returns 1, 2 or 3, so viewHolder is always assigned before the
        // non-null assertion below.
        when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.row_quiz_category, parent, false)
                setOrientedLayout(view)
                viewHolder = CustomViewHolder(view)
            }
            // Both ad kinds use the same layout and holder; they differ only in which AdViewHolder
            // method is called at bind time.
            2, 3 -> {
                val view = inflater.inflate(R.layout.item_app_ad, parent, false)
                viewHolder = AdViewHolder(view, listener)
            }
        }

        return viewHolder!!
    }

    private fun setOrientedLayout(view: View) {
        // The margins and image size are changed only when the orientation string is exactly
        // "Landscape"; otherwise the layout keeps its XML values.
        if (rootManifest.appOrientation == "Landscape") {
            val landscapeHelper = LandscapeHelper(activity)

            val parentLayout = view.findViewById<ConstraintLayout>(R.id.cl_parent)
            landscapeHelper.setViewMargin(parentLayout, R.dimen.landscape_05, 0, R.dimen.landscape_05, R.dimen.landscape_05)

            val learnButton = view.findViewById<Button>(R.id.btn_quiz_category_learn)
            landscapeHelper.setViewMargin(learnButton, R.dimen.landscape_categoryQuiz_text_margin_20, 0, 0, 0)

            val scoresButton = view.findViewById<Button>(R.id.btn_quiz_category_scores)
            landscapeHelper.setViewMargin(scoresButton, 0, 0, R.dimen.landscape_categoryQuiz_text_margin_20, 0)

            val itemImage = view.findViewById<ImageView>(R.id.iv_item_image)
            landscapeHelper.setWidthHeight(itemImage, R.dimen.landscape_140, R.dimen.landscape_140)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            1 -> (holder as CustomViewHolder).setData(activity, mQuizModuleModel, position)
            // This binds the activity's current appAdItem rather than the entry's stored appAd.
            // Type 3 asks for a new random Qureka image on every bind, so the ad can change when
            // the row is rebound.
            2 -> (holder as AdViewHolder).setAd((activity as BaseActivity).appAdItem, activity)
            3 -> (holder as AdViewHolder).setQurekaAd((activity as BaseActivity).getQurekaRandomImage())
        }
    }

    /**
     * For example, an entry with null appAd gives 1, an appAd with isQurekaType true gives 3, and
     * any other appAd gives 2. A null entry falls through to the final branch and also gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (mQuizModuleModel.quizCategories?.get(position) != null &&
            mQuizModuleModel.quizCategories?.get(position)?.appAd == null
        ) {
            return 1
        }
        return if (mQuizModuleModel.quizCategories?.get(position)?.appAd != null &&
            mQuizModuleModel.quizCategories?.get(position)?.appAd?.isQurekaType == true
        ) {
            3
        } else if (mQuizModuleModel.quizCategories?.get(position)?.appAd != null) {
            2
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        // The count includes the appended ad entry, so a module with 5 categories shows 6 rows.
        return mQuizModuleModel.quizCategories?.size ?: 0
    }

    /**
     * Finds the locked item whose subFolderNum equals the one-based position as a string; for
     * example, position 2 matches "3". On a match it stores that item's groupId and stops. Each
     * non-matching item checked before it resets the field to null. A null or empty lockedItems
     * list leaves the field unchanged.
     */
    private fun setLocks(p: Int) {
        val lockedItems = userManifest?.lockedItems
        if (lockedItems != null) {
            for (lockedModel in lockedItems) {
                val setLock = lockedModel.subFolderNum == (p + 1).toString()
                if (setLock) {
                    mQuizList?.get(p)?.lockedGroupId = lockedModel.groupId
                    return
                } else {
                    mQuizList?.get(p)?.lockedGroupId = null
                }
            }
        }
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var quizRowParentRow: ConstraintLayout =
            itemView.findViewById(R.id.cl_parent)
        var btnLeft: Button =
            itemView.findViewById(R.id.btn_quiz_category_learn)
        var btnRight: Button =
            itemView.findViewById(R.id.btn_quiz_category_scores)
        var btnBottom: Button =
            itemView.findViewById(R.id.btn_quiz_category_quiz)
        var ivLock: ImageView = itemView.findViewById(R.id.lock)

        fun setData(activity: Activity, data: ModuleQuizCategory, position: Int) {
            val quizCategory = data.quizCategories?.get(position)
            if (quizCategory != null) {
                val ivItemImage =
                    itemView.findViewById<ImageView>(R.id.iv_item_image)
                ivItemImage.setImageFromFile(
                    quizCategory.quizIcon,
                    true
                )
            }

            // The lookup runs only while no group id is stored, so once a row gets an id it keeps
            // it on later binds.
            if (mQuizList?.get(position)?.lockedGroupId == null || mQuizList?.get(position)?.lockedGroupId == "") {
                setLocks(position)
            }
            // A row is locked only if it has a group id and the "is_item_purchased" flag is false,
            // so that one flag unlocks every row.
            if (!mQuizList?.get(position)?.lockedGroupId.isNullOrEmpty() &&
                !SharedPrefManager.getInstance(activity).getBooleanByKey("is_item_purchased")
            ) {
                ivLock.setImageFromFile(
                    activity.filesDir.absolutePath + "/Assets/lock-icon.png"
                )
                // Listeners are cleared here because a recycled holder may still carry navigation
                // listeners from an unlocked row it showed before.
                btnLeft.setOnClickListener(null)
                btnRight.setOnClickListener(null)
                btnBottom.setOnClickListener(null)
            } else {
                btnLeft.setOnClickListener {
                    FirebaseAnalyticsTracking.append(data.quizCategories?.get(position)?.quizName + "-" + QuizType.LEARN)
                    MusicUtility(activity).onSelection("defaultButton.mp3")
                    LearnAndQuizActivity.navigateToMe(activity, data, position, QuizType.LEARN)
                }
                btnBottom.setOnClickListener {
                    FirebaseAnalyticsTracking.append(data.quizCategories?.get(position)?.quizName + "-" + QuizType.QUIZ)
                    MusicUtility(activity).onSelection("defaultButton.mp3")
                    LearnAndQuizActivity.navigateToMe(activity, data, position, QuizType.QUIZ)

                }
                btnRight.setOnClickListener {
                    FirebaseAnalyticsTracking.append(data.quizCategories?.get(position)?.quizName + "-" + QuizType.SCORES)
                    MusicUtility(activity).onSelection("defaultButton.mp3")
                    QuizScoresActivity.navigateToMe(activity, null, data, position, QuizType.SCORES)
                }
                // Clears any lock image that a recycled holder may still show from a locked row.
                GlideApp.with(activity).clear(ivLock)
            }

            // This listener is set on both the locked and unlocked paths. The non-null assertion
            // throws if the entry at this position is null.
            ivLock.setOnClickListener {
                onItemClick?.let { callback ->
                    callback(data.quizCategories?.get(position)!!)
                }
            }

            // Every category row gets the same background, taken from the module's cellImage.
            quizRowParentRow.setBackgroundFromFile(data.cellImage, true)

            // Indexes 0, 1 and 2 pick button names for learn, scores and quiz, so buttonName must
            // have at least three entries.
            setConfigButton(btnLeft, data, 0)
            setConfigButton(btnRight, data, 1)
            setConfigButton(btnBottom, data, 2)
        }

        /**
         * The style and background image come from the module and are shared by all three buttons;
         * only the name differs, chosen by index.
         */
        private fun setConfigButton(button: Button, data: ModuleQuizCategory, index: Int) {
            button.setStyle(
                data.configButton.buttonName[index],
                data.configButton.style,
                true,
                AppUtility.getBiggerFontSize(activity)
            )
            button.setBackgroundFromFile(
                data.configButton.buttonImage,
                true
            )
        }

    }
}
