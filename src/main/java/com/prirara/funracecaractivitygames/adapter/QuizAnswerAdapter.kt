/*
 * RecyclerView adapter that shows one quiz question's answer options and passes taps to a
 * callback. On construction it reads option styling from the parent activity's quiz category and
 * the stored answer index for this question from the parent's selection list. In learn mode it
 * cuts the list down to correct answers only. Each bound row sets its opacity, enabled state and
 * tick icon from the quiz mode, the stored selection and the answer's correctness. The root
 * manifest is loaded in onCreateViewHolder, which runs before a holder is first bound, so tick
 * icons can be resolved.
 */
package com.prirara.funracecaractivitygames.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.quizModule.LearnAndQuizActivity
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Answers
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.QuizQAScreen
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

class QuizAnswerAdapter(
    private val mActivity: Activity,
    data: List<Answers>,
    questionParent: LearnAndQuizActivity,
    quizType: Int,
    questionPosition: Int,
    callBack: (Answers, Int) -> Unit
) : RecyclerView.Adapter<QuizAnswerAdapter.CustomViewHolder>() {
    /**
     * -1 means no stored answer for this question; init replaces it when the parent's list has an
     * entry at questionPosition.
     */
    var selectedIndex = -1
    var onItemClick: ((Answers, Int) -> Unit)? = callBack
    private var mAnswers: List<Answers> = data
    private val mQuestionParent: LearnAndQuizActivity = questionParent
    /**
     * The double bang makes construction throw if the category has no Q&A screen.
     */
    private val mQuizQAScreen: QuizQAScreen = questionParent.quizCategory().quizQAScreen!!
    private var mQuizType = quizType
    private var mRootManifest: Manifest? = null
    private var mUserSelectedAnswers: ArrayList<Int> = questionParent.mUserSelectedAnswers


    inner class CustomViewHolder(itemView: View, mAnswers: List<Answers>) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        fun setData(parent: QuizAnswerAdapter, data: Answers, position: Int) {
            itemView.alpha = 0.5F
            itemView.findViewById<TextView>(R.id.tv_answer).setStyle(
                data.answer,
                mQuizQAScreen.optionStyle!!, true, AppUtility.getBiggerFontSize(mActivity)
            )
            itemView.findViewById<ImageView>(R.id.iv_option).setImageFromFile(data.icon, true)
            itemView.findViewById<LinearLayout>(R.id.ll_parent).setBackgroundFromFile(mQuizQAScreen.optionImage!!)
            // If the manifest did not load, iconName is null and no tick or cross image is
            // requested.
            val iconName: String? = if (data.result) {
                mRootManifest?.quizRightTickImage
            } else {
                mRootManifest?.quizWrongTickImage
            }
            itemView.findViewById<ImageView>(R.id.iv_option_check).setImageFromFile(iconName, true)
            // Review mode disables every row. A row is lit and shows its icon when it is the
            // stored choice or a correct answer. Example: with selectedIndex 2 and the correct
            // answer at 0, rows 0 and 2 are opaque and show icons, and the rest are dimmed with
            // the icon hidden.
            if (mQuizType == QuizType.REVIEW.quizType) {
                itemView.isEnabled = false
                itemView.alpha = if (selectedIndex == position || data.result) 1.0F else 0.5F
                val checkVisibility: Int = if (!data.result && position != selectedIndex) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.iv_option_check).visibility = checkVisibility
            } else {
                // Every row passes in learn mode, since only correct answers remain. Otherwise
                // only the stored choice passes, and the other rows are just dimmed.
                if (position == selectedIndex || mQuizType == QuizType.LEARN.quizType) {
                    itemView.isEnabled = true
                    itemView.alpha = 1.0F
                    itemView.findViewById<ImageView>(R.id.iv_option_check).visibility = View.GONE
                } else {
                    itemView.alpha = 0.5F
                }
            }

            itemView.setOnClickListener {

                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // The answer is looked up at the holder's current adapterPosition, but the
                    // index passed on is the position captured when the row was bound.
                    onItemClick?.invoke(mAnswers[adapterPosition], position)
                }
            }
        }

        override fun onClick(v: View) {
        }

    }

    init {
        // Learn mode only shows the correct answers
        if (mQuizType == QuizType.LEARN.quizType) {
            val filteredAnswers = mAnswers.filter { answer -> answer.result }
            mAnswers = filteredAnswers
        }
        // The size check keeps selectedIndex at -1 when no answer has been stored yet for this
        // question index.
        if (mUserSelectedAnswers.size > questionPosition) {
            selectedIndex = mUserSelectedAnswers[questionPosition]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_quiz_answer, parent, false)
        mRootManifest = BaseActivity.rootManifest(mActivity)

        // The match is case-sensitive, so only the exact value "Landscape" gives rows the
        // landscape height.
        if ((mRootManifest?.appOrientation != null) && (mRootManifest?.appOrientation.equals(
                "Landscape",
                ignoreCase = false
            ))
        ) {
            LandscapeHelper(mActivity).setWidthHeight(v, height = R.dimen.landscape_height_quiz_answer)
        }
        return CustomViewHolder(v, mAnswers)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.setData(this, mAnswers[position], position)
    }

    /**
     * In learn mode this counts only the filtered correct answers.
     */
    override fun getItemCount(): Int {
        return mAnswers.count()
    }
}
