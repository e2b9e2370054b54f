/*
 * Shows a list of quiz score records in a RecyclerView, one row per record, styled from a score
 * screen configuration. onCreateViewHolder inflates the row layout and adds side margins when the
 * manifest orientation is "Landscape". onBindViewHolder hands the record at each position to the
 * holder, which fills the date, time and score text with the row's left, center and right styles.
 */
package com.prirara.funracecaractivitygames.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.QuizScoreModel
import com.prirara.funracecaractivitygames.models.QuizScoreScreen
import com.prirara.funracecaractivitygames.utility.setStyle
import kotlinx.android.synthetic.main.row_score_adapter.view.*

class QuizScoreAdapter(activity: Activity, data: List<QuizScoreModel>, scoreScreen: QuizScoreScreen, rootManifest: Manifest) : RecyclerView.Adapter<QuizScoreAdapter.CustomViewHolder>() {

    private val mActivity: Activity = activity
    private val mQuizScoreModel: List<QuizScoreModel> = data
    private val mScoreScreen: QuizScoreScreen = scoreScreen
    private val mRootManifest: Manifest = rootManifest

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(data : QuizScoreModel){
            itemView.tv_date.setStyle(data.date, mScoreScreen.rowStyle.leftText.style)
            itemView.tv_time.setStyle(data.time, mScoreScreen.rowStyle.centerText.style)
            // The score is shown as a fraction; for example, 7 correct out of 10 questions gives
            // "7 / 10".
            itemView.tv_question.setStyle("${data.correctAnswer} / ${data.totalQuestions}", mScoreScreen.rowStyle.rightText.style)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_score_adapter, parent, false)
        // This is an exact, case-sensitive string match; any other value keeps the layout's own
        // margins.
        if (mRootManifest.appOrientation == "Landscape") {
            val helper = LandscapeHelper(mActivity)
            // Sets landscape_20 on the left and right sides, passing 0 for the other two.
            helper.setViewMargin(view, R.dimen.landscape_20, 0 ,R.dimen.landscape_20, 0)
        }
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.setData(mQuizScoreModel[position])
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return mQuizScoreModel.size
    }
}
