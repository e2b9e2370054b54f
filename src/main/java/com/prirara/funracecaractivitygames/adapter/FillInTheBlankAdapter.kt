/*
 * Feeds a RecyclerView with a mixed list: the module's categories first, then the hosting
 * BaseActivity's app ad, then a Qureka item when Constants.IS_QUREKA is set. getItemViewType maps
 * each entry to type 1 (category row), 2 (app ad) or 3 (Qureka ad), and the create and bind
 * methods switch on that number. Category rows recompute their lock state from the user manifest
 * on every bind. Unlocked rows open the learn, quiz or scores screens for their position, and the
 * lock icon hands the category to the callback.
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
import com.prirara.funracecaractivitygames.activities.FillInTheBlankModule.FillInTheBlankActivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizScoresActivity
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.AppAd
import com.prirara.funracecaractivitygames.models.CarouselModel
import com.prirara.funracecaractivitygames.models.Category
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.UserModel
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle
import kotlinx.android.synthetic.main.row_quiz_category.view.*

class FillInTheBlankAdapter(
    mActivity: Activity,
    val listener: IAdClickListener,
    data: ModuleCategory,
    mRootManifest: Manifest,
    mUserManifest: UserModel?,
    callBack: (data: Category) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val activity = mActivity
    private val mQuizModuleModel = data
    private val rootManifest = mRootManifest
    private val userManifest = mUserManifest
    // Positions follow the order set in init, so a category's adapter position is also the index
    // passed on to the next screens.
    var mActivityList: ArrayList<Any> = ArrayList()
    // Read when the lock icon is tapped rather than at bind time, so reassigning it changes the
    // action for rows already shown; null makes the tap do nothing.
    var onItemClick: ((Category) -> Unit)? = callBack

    init {
        mActivityList.addAll((data.categories))
        // The cast requires a BaseActivity host; with four categories the ad lands at position 4
        // and the Qureka entry, if added, at 5.
        mActivityList.add((mActivity as BaseActivity).appAdItem)
        if (Constants.IS_QUREKA) {
            mActivityList.add(mActivity.getQurekaRandomImage())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            3, 2 -> {
                val view = inflater.inflate(R.layout.item_app_ad, parent, false)
                viewHolder = AdViewHolder(view, listener)
            }
            1 -> {
                val view = inflater.inflate(R.layout.row_quiz_category, parent, false)
                setOrientedLayout(view)
                viewHolder = CustomViewHolder(view)
            }
        }
        // Any type other than 1, 2 or 3 leaves the holder null and this assertion throws;
        // getItemViewType produces only those three.
        return viewHolder!!
    }

    // Applies landscape margins and the landscape_140 image size only when appOrientation is
    // exactly "Landscape"; otherwise the layout's own values stay. Runs at creation and again on
    // every bind.
    private fun setOrientedLayout(view: View) {
        if (rootManifest.appOrientation != null && rootManifest.appOrientation.equals("Landscape")) {
            val landscapeHelper = LandscapeHelper(activity)
            landscapeHelper.setViewMargin(
                view.cl_parent,
                R.dimen.landscape_05,
                0,
                R.dimen.landscape_05,
                R.dimen.landscape_05
            )
            landscapeHelper.setViewMargin(
                view.btn_quiz_category_learn,
                R.dimen.landscape_categoryQuiz_text_margin_20, 0,
                0, 0
            )
            landscapeHelper.setViewMargin(
                view.btn_quiz_category_scores,
                0,
                0,
                R.dimen.landscape_categoryQuiz_text_margin_20, 0
            )
            landscapeHelper.setWidthHeight(
                view.iv_item_image,
                R.dimen.landscape_140,
                R.dimen.landscape_140
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val customViewHolder = holder as CustomViewHolder
                val view = customViewHolder.itemView
                setOrientedLayout(view)
                customViewHolder.setData(activity, mQuizModuleModel, position)
            }
            2 -> {
                // Ignores the list entry and binds the activity's current appAdItem.
                val adModel: AppAd = (activity as BaseActivity).appAdItem
                val adViewHolder = holder as AdViewHolder
                adViewHolder.setAd(adModel, activity)
            }
            3 -> {
                val qurekaAdViewHolder: AdViewHolder = holder as AdViewHolder
                // Asks the activity for a Qureka image on each bind instead of reading the list
                // entry, so the image may differ from the one added in init.
                qurekaAdViewHolder.setQurekaAd((activity as BaseActivity).getQurekaRandomImage())
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A Category matches neither branch and falls to else, so it gets type 1 like a
        // CarouselModel.
        return when (mActivityList[position]) {
            is CarouselModel -> {
                1
            }
            is AppAd -> {
                if ((mActivityList[position] as AppAd).isQurekaType) 3 else 2
            }
            else -> {
                1
            }
        }
    }

    override fun getItemCount(): Int {
        return mActivityList.size;
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var quizRowParentRow: ConstraintLayout
        lateinit var btnLeft: Button
        lateinit var btnRight: Button
        lateinit var btnBottom: Button
        lateinit var ivLock: ImageView
        lateinit var list: ArrayList<Category>

        init {
            quizRowParentRow = itemView.cl_parent
            btnLeft = itemView.btn_quiz_category_learn
            btnRight = itemView.btn_quiz_category_scores
            btnBottom = itemView.btn_quiz_category_quiz
            ivLock = itemView.lock
            // The whole mixed list is viewed as categories; setData only indexes type-1 positions,
            // which hold categories.
            list = mActivityList as ArrayList<Category>
        }

        fun setData(activity: Activity, data: ModuleCategory, position: Int) {
            val category = list[position]
            itemView.iv_item_image.setImageFromFile(category.categoryIcon, true)
            // Must run before the lock test below, which reads the lockedGroupId that setLocks
            // rewrites.
            setLocks(position)
            // Locked only if setLocks left a group id and "is_item_purchased" is false, so a
            // purchase unlocks every row. Clearing the listeners keeps a recycled row from
            // carrying an earlier row's navigation.
            if ((list[position].lockedGroupId != null) && !SharedPrefManager.getInstance(activity).getBooleanByKey("is_item_purchased")) {
                ivLock.visibility = View.VISIBLE
                ivLock.setImageFromFile(activity.filesDir.absolutePath + "/Assets/lock-icon.png")
                btnLeft.setOnClickListener(null)
                btnRight.setOnClickListener(null)
                btnBottom.setOnClickListener(null)
            } else {
                // Learn and quiz both open FillInTheBlankActivity with this position, differing
                // only in the type code; each tap logs "<categoryName>-<type>" and plays the
                // button sound first.
                btnLeft.setOnClickListener {
                    FirebaseAnalyticsTracking.append(
                        list[position].categoryName.toString() + "-" + QuizType.LEARN
                    )
                    MusicUtility(activity).onSelection("defaultButton.mp3")
                    FillInTheBlankActivity.navigateToMe(
                        activity,
                        data,
                        position,
                        QuizType.LEARN.quizType
                    )
                }
                btnBottom.setOnClickListener {
                    FirebaseAnalyticsTracking.append(
                        list[position].categoryName.toString() + "-" + QuizType.QUIZ
                    )
                    MusicUtility(activity).onSelection("defaultButton.mp3")
                    FillInTheBlankActivity.navigateToMe(
                        activity,
                        data,
                        position,
                        QuizType.QUIZ.quizType
                    )
                }
                // Scores opens QuizScoresActivity instead, passing the QuizType itself and null as
                // the third argument.
                btnRight.setOnClickListener {
                    FirebaseAnalyticsTracking.append(
                        list[position].categoryName.toString() + "-" + QuizType.SCORES
                    )
                    MusicUtility(activity).onSelection("defaultButton.mp3")
                    QuizScoresActivity.navigateToMe(
                        activity,
                        data, null,
                        position,
                        QuizType.SCORES
                    )
                }
                ivLock.visibility = View.GONE


            }


            ivLock.setOnClickListener {
                onItemClick?.invoke(list[position])
            }

            quizRowParentRow.setBackgroundFromFile(list[position].cellImage, true)
            // The third argument indexes configButton.buttonName: 0 labels the left (learn)
            // button, 1 the right (scores), 2 the bottom (quiz).
            setConfigButton(btnLeft, list[position], 0)
            setConfigButton(btnRight, list[position], 1)
            setConfigButton(btnBottom, list[position], 2)

        }

        /**
         * All three buttons share the style, background image and larger font size; only the label
         * differs.
         */
        private fun setConfigButton(button: Button, data: Category, position: Int) {
            button.setStyle(
                data.configButton.buttonName[position],
                data.configButton.style,
                true,
                AppUtility.getBiggerFontSize(activity)
            )
            button.setBackgroundFromFile(data.configButton.buttonImage, true)
        }

        // Locks are matched by sub-folder number for the comprehension apps, by folder number otherwise
        private fun setLocks(position: Int) {
            val packageName = activity.packageName
            // "com.prirara.englishcomprehension" becomes "prirara.englishcomprehension"; names
            // without "com." are compared unchanged.
            val result = packageName.removePrefix("com.")
            if (result == "prirara.englishcomprehension" || result == "paid.prirara.englishcomprehension") {
                // If the user manifest or its lockedItems is null, lockedGroupId keeps its
                // previous value.
                if (userManifest != null) {
                    userManifest!!.lockedItems?.forEach {
                        val folder = it.subFolderNum
                        val lockedId = it.groupId
                        // Each non-matching item resets lockedGroupId to null until the first
                        // match, so the result is the first match's groupId or null. For position
                        // 2, the first item with folder "3" wins.
                        if (checkLocks(folder, lockedId, position)) {
                            return
                        }
                    }
                }
            } else {
                if (userManifest != null) {
                    userManifest!!.lockedItems?.forEach {
                        val folder = it.folderNum
                        val lockedId = it.groupId
                        if (checkLocks(folder, lockedId, position)) {
                            return
                        }
                    }
                }
            }
        }

        /**
         * Folder numbers are one-based strings while positions are zero-based, hence position + 1.
         * The result is written onto the shared Category, so it persists in the list after this
         * bind.
         */
        private fun checkLocks(
            folder: String,
            groupId: String,
            position: Int
        ): Boolean {
            if (folder == (position + 1).toString()) {
                list.get(position).lockedGroupId = groupId
                return true
            } else {
                list[position].lockedGroupId = null
                return false
            }

        }
    }
}
