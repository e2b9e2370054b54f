/*
 * Shows the score screen at the end of a quiz. onAttach insists on a LearnAndQuizActivity host and
 * loads the result screen model and root manifest from BaseActivity. onCreateView inflates the
 * layout and, for a landscape app, resizes and re-margins views through LandscapeHelper.
 * onViewCreated then styles the labels and buttons from the screen model and reads the score from
 * the host. Counting answers, saving the score, going back, reviewing, moving on and sharing are
 * all handed to the host, so onAttach must have run before any view code touches the lateinit
 * fields.
 */
package com.prirara.funracecaractivitygames.quiz

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.quizModule.LearnAndQuizActivity
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ScreenModel
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

class QuizResultFragment : Fragment() {

    private var mRootManifest: Manifest? = null
    /**
     * Assigned in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mScreenModel: ScreenModel
    /**
     * The host activity, which holds the question list and handles every button action on this
     * screen.
     */
    lateinit var mQuestionParent: LearnAndQuizActivity

    companion object {
        const val TAG = "FRAGMENT_QUIZ_RESULT"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast before any field is set, so this fragment cannot be attached to any other
        // activity.
        if (activity !is LearnAndQuizActivity) {
            throw ClassCastException("parent must be learn and quiz activity")
        }
        mQuestionParent = activity as LearnAndQuizActivity
        mScreenModel = BaseActivity.resultScreen(context)
        mRootManifest = BaseActivity.rootManifest(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_quiz_result, container, false)
        // The orientation is read from the host's manifest. Because ignoreCase is false, only the
        // exact text "Landscape" matches; "landscape" keeps the portrait sizes from the layout.
        if (mQuestionParent.mRootManifest?.appOrientation != null &&
            mQuestionParent.mRootManifest?.appOrientation.equals("Landscape", false)
        ) {
            setLandscapeOrientation(view)
        }


        return view
    }

    /**
     * Every size passed to the helper is a dimen resource id, except the WRAP_CONTENT width given
     * to the two result buttons.
     */
    private fun setLandscapeOrientation(view: View) {
        val layoutHelper = LandscapeHelper(requireActivity())
        layoutHelper.setWidthHeight(
            view.findViewById(R.id.backIv),
            R.dimen.landscape_muteUnMuteSmall_40,
            R.dimen.landscape_muteUnMuteSmall_40
        )
        layoutHelper.setWidthHeight(
            view.findViewById(R.id.muteUnMuteIv),
            R.dimen.landscape_muteUnMuteSmall_40,
            R.dimen.landscape_muteUnMuteSmall_40
        )
        layoutHelper.setWidthHeight(
            view.findViewById(R.id.btn_end),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            R.dimen.landscape_result_btn_height
        )
        layoutHelper.setWidthHeight(
            view.findViewById(R.id.btn_review_answers),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            R.dimen.landscape_result_btn_height
        )
        // The label and count margin pairs below mirror each other: each label gets landscape_40
        // in the first slot, and the count beside it gets it in the third slot.
        layoutHelper.setViewMargin(
            view.findViewById(R.id.tv_result_title),
            0,
            R.dimen.landscape_result_titleTop_margin,
            0,
            0,
        )
        layoutHelper.setViewMargin(
            view.findViewById(R.id.tv_total_question),
            0,
            R.dimen.landscape_result_subtitleTop_margin,
            0,
            R.dimen.landscape_20,
        )

        layoutHelper.setViewMargin(
            view.findViewById(R.id.tv_label_right),
            R.dimen.landscape_40,
            R.dimen.landscape_result_right_margin_top,
            0,
            0
        )
        layoutHelper.setViewMargin(
            view.findViewById(R.id.tv_right_count),
            0,
            R.dimen.landscape_result_right_margin_top,
            R.dimen.landscape_40,
            0
        )
        layoutHelper.setViewMargin(
            view.findViewById(R.id.tv_label_wrong),
            R.dimen.landscape_40,
            R.dimen.landscape_result_wrong_margin_top,
            0,
            0
        )
        layoutHelper.setViewMargin(
            view.findViewById(R.id.tv_wrong_count),
            0,
            R.dimen.landscape_result_wrong_margin_top,
            R.dimen.landscape_40,
            0
        )
        layoutHelper.setViewMargin(
            view.findViewById(R.id.btn_end),
            R.dimen.landscape_30,
            0,
            R.dimen.landscape_30,
            R.dimen.landscape_10
        )
        layoutHelper.setViewMargin(
            view.findViewById(R.id.btn_review_answers),
            R.dimen.landscape_30,
            0,
            R.dimen.landscape_30,
            R.dimen.landscape_10
        )


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scrollView = view.findViewById<ScrollView>(R.id.fragment_quiz_result)
        // The background comes from a file named by the screen model, not from the layout.
        scrollView.setBackgroundFromFile(mScreenModel.quizResultScreen.background)
        val tvTitle = view.findViewById<TextView>(R.id.tv_result_title)
        tvTitle.setStyle(
            mScreenModel.quizResultScreen.heading,
            mScreenModel.quizResultScreen.headingTextStyle
        )
        val tvTotalQuestions = view.findViewById<TextView>(R.id.tv_total_question)

        // Builds text such as "Total 10 Questions" from two string resources and the size of the
        // host's question list.
        tvTotalQuestions.setStyle(
            "${getString(R.string.total)} " +
                    "${mQuestionParent.mQuizCategoryQuestions.size} ${getString(R.string.questions)}",
            mScreenModel.quizResultScreen.totalQuestionText
        )
        val tvLabelRight = view.findViewById<TextView>(R.id.tv_label_right)
        tvLabelRight.setStyle(
            getString(R.string.right),
            mScreenModel.quizResultScreen.rightText
        )
        val tvLabelWrong = view.findViewById<TextView>(R.id.tv_label_wrong)
        tvLabelWrong.setStyle(
            getString(R.string.wrong),
            mScreenModel.quizResultScreen.wrongText
        )

        val tvResultTitle = view.findViewById<TextView>(R.id.tv_result_title)
        tvResultTitle.setStyle(
            mScreenModel.quizResultScreen.heading,
            mScreenModel.quizResultScreen.headingTextStyle
        )

        // Computed once and reused for both the right and the wrong count, so the two shown
        // numbers always add up to the question count.
        val rightAnswer= mQuestionParent.calculateAnswer()
        // Only the QUIZ type stores a score. onViewCreated runs each time the view is built, so a
        // rebuilt view calls saveScoreLocally again with the same count.
        if(mQuestionParent.quizType==QuizType.QUIZ.quizType){
            mQuestionParent.saveScoreLocally(rightAnswer)
        }
        val rightCount = view.findViewById<TextView>(R.id.tv_right_count)
        rightCount.setStyle(
            rightAnswer.toString(),
            mScreenModel.quizResultScreen.rightNoText
        )
        val wrongCount = view.findViewById<TextView>(R.id.tv_wrong_count)
        // Wrong is derived rather than counted: for example, 10 questions with 7 right shows 3, so
        // any question not counted as right appears here.
        wrongCount.setStyle(
            (mQuestionParent.mQuizCategoryQuestions.size - rightAnswer
                    ).toString(),
            mScreenModel.quizResultScreen.wrongNoText
        )
        val btnEnd = view.findViewById<Button>(R.id.btn_end)
        btnEnd.setBackgroundFromFile(mScreenModel.quizResultScreen.endButton.image)
        // All three buttons use the same bigger font size from AppUtility, so their text stays the
        // same size.
        btnEnd.setStyle(
            mScreenModel.quizResultScreen.endButton.text,
            mScreenModel.quizResultScreen.endButton.style, true,
            AppUtility.getBiggerFontSize(mQuestionParent))
        // Ending goes through the host's back handling rather than popping this fragment directly.
        btnEnd.setOnClickListener {
            mQuestionParent.onBackPressed()
        }
        val btnReview = view.findViewById<Button>(R.id.btn_review_answers)
        btnReview.setBackgroundFromFile(mScreenModel.quizResultScreen.reviewButton.image)
        btnReview.setStyle(
            mScreenModel.quizResultScreen.reviewButton.text,
            mScreenModel.quizResultScreen.reviewButton.style, true,
            AppUtility.getBiggerFontSize(mQuestionParent)
        )
        // Review is handed to the host, which owns the answered questions.
        btnReview.setOnClickListener {
            mQuestionParent.reviewScreen()
        }

        val btnNext = view.findViewById<Button>(R.id.btn_next_level)
        btnNext.setBackgroundFromFile(mScreenModel.quizResultScreen.nextLevelButton.image)
        btnNext.setStyle(
            mScreenModel.quizResultScreen.nextLevelButton.text,
            mScreenModel.quizResultScreen.nextLevelButton.style, true,
            AppUtility.getBiggerFontSize(mQuestionParent)
        )
        btnNext.setOnClickListener {
            mQuestionParent.moveToNextLevel()
        }
        val buttonShare = view.findViewById<ImageView>(R.id.btn_share)
        // The share icon comes from the quiz category's QA screen, not from the result screen
        // model. If any link in the nullable chain is missing, null is passed on.
        buttonShare.setImageFromFile(
            mQuestionParent.quizCategory().quizQAScreen?.buttonShare?.image ,true
        )
        buttonShare.setOnClickListener {
            // Shares with the SCORES type, unlike the QUIZ type checked above for saving.
            mQuestionParent.share(QuizType.SCORES.quizType)
        }
        val muteUnMuteIv = view.findViewById<ImageView>(R.id.muteUnMuteIv)
        // The host is passed so the icon can reflect its current mute state.
        muteUnMuteIv.setForMuteImage(mQuestionParent)
    }
}
