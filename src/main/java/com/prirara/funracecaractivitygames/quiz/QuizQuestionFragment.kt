/*
 * Shows one question of a quiz hosted by LearnAndQuizActivity, reading the question list, quiz
 * type and styling from that activity and reporting answer choices back to it. onViewCreated
 * styles the screen and calls loadQuestion, which fills the text, optional image, margins and
 * answer list for mQuestionPosition, then logs the screen to analytics. The activity moves through
 * questions with incPosition and decPosition, which clamp the index and, past the last question,
 * hand over to the result screen or back navigation depending on the quiz type. A layout listener
 * shows the scroll-down arrow only while the content can still scroll down.
 */
package com.prirara.funracecaractivitygames.quiz

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.quizModule.LearnAndQuizActivity
import com.prirara.funracecaractivitygames.adapter.QuizAnswerAdapter
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Answers
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

class QuizQuestionFragment : Fragment() {

    /**
     * Index into mQuestionParent.mQuizCategoryQuestions of the question on screen; incPosition and
     * decPosition stop it from moving past either end of the list.
     */
    private var mQuestionPosition: Int = 0
    /**
     * Written by the layout listener in checkScroll; true while the nested scroll view can still
     * move downward.
     */
    var mIsScrollable = false
    lateinit var mQuestionParent: LearnAndQuizActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every later step reads questions, quiz type and styles from this activity, so any other
        // host fails here at attach time instead of later.
        if (activity is LearnAndQuizActivity) {
            mQuestionParent = activity as LearnAndQuizActivity

        } else {
            throw ClassCastException("parent must be learn and quiz activity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mQuestionParent.firebaseAnalyticsInstance()


        view.findViewById<ScrollView>(R.id.scroll_question).setBackgroundFromFile(
            mQuestionParent.quizCategory().quizQAScreen?.questionBackground
        )
        // The !! makes a missing quizQAScreen or questionTextStyle throw here instead of leaving
        // the question unstyled.
        view.findViewById<TextView>(R.id.tv_question).setStyle(
            "",
            mQuestionParent.quizCategory().quizQAScreen?.questionTextStyle!!,
            true,
            AppUtility.getBiggerFontSize(view.findViewById<TextView>(R.id.tv_question).context)
        )

        // question text
        loadQuestion()
        // The listener is registered before the first layout pass, and the view then jumps to the
        // top so each question starts unscrolled.
        checkScroll(view)

        view.findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(
            View.FOCUS_UP
        )


    }


    private fun loadQuestion() {

        // The activity gets the zero-based index here, while the displayed number is one-based:
        // index 0 shows as question 1.
        mQuestionParent.disableButtons(mQuestionPosition)
        mQuestionParent.setQuestionNumber(mQuestionPosition + 1)

        view?.findViewById<TextView>(R.id.tv_question)?.text =
            mQuestionParent.mQuizCategoryQuestions[mQuestionPosition].question

        // question image
        if (mQuestionParent.mQuizCategoryQuestions[mQuestionPosition].image != null) {
            view?.findViewById<ImageView>(R.id.iv_question)?.setImageFromFile(
                mQuestionParent.mQuizCategoryQuestions[mQuestionPosition].image!!,
                true
            )

            view?.findViewById<ImageView>(R.id.iv_question)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rv_answers)?.let {
                LandscapeHelper(
                    mQuestionParent
                ).setViewMargin(
                    it,
                    0,
                    0,
                    0,
                    R.dimen.landscape_quizAnswer_topMargin_10
                )
            }
        } else {
            view?.findViewById<ImageView>(R.id.iv_question)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rv_answers)?.let {
                LandscapeHelper(
                    mQuestionParent
                ).setViewMargin(
                    it,
                    0,
                    R.dimen.landscape_quizAnswer_topMargin_10,
                    0,
                    R.dimen.landscape_quizAnswer_topMargin_10
                )
            }
        }

        // The listener is set again on each load; tapping the arrow jumps straight to the bottom
        // of the content.
        view?.findViewById<ImageView>(R.id.iv_scroll_down)?.setOnClickListener {
            view!!.findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(
                View.FOCUS_DOWN
            )
        }

        //Answers
        setAnswers(mQuestionParent.mQuizCategoryQuestions[mQuestionPosition].answers)

        //Firebase
        FirebaseAnalyticsTracking.removeLastItem()
        // The label uses the zero-based index, so the first question is tracked as "Question 0".
        FirebaseAnalyticsTracking.append("Question $mQuestionPosition")
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy",
            "",
            false,
            mQuestionParent.firebaseAnalytics
        )


    }

    private fun checkScroll(root: View) {
        val scrollView =
            root.findViewById<View>(R.id.scroll_view) as NestedScrollView

        // A global layout listener runs on every layout pass, so the arrow follows any change in
        // content height; canScrollVertically(1) checks the downward direction only.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            mIsScrollable = scrollView.canScrollVertically(1)
            setArrowVisibility(mIsScrollable)
        }
    }

    private fun setArrowVisibility(isScrollable: Boolean) {
        if (isScrollable) {
            view?.findViewById<ImageView>(R.id.iv_scroll_down)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.iv_scroll_down)?.visibility = View.GONE
        }
    }

    /**
     * A new adapter is built for each question; its click handler plays the buzzer except in
     * review mode, stores the tapped index on the adapter, redraws all rows so the selection
     * shows, and then reports the choice.
     */
    private fun setAnswers(answers: List<Answers>) {

        view?.findViewById<RecyclerView>(R.id.rv_answers)?.let {
            it.adapter = QuizAnswerAdapter(
                mQuestionParent,
                answers,
                mQuestionParent,
                mQuestionParent.quizType,
                mQuestionPosition,
                { answerItem, i ->
                    /* click listener implementation */

                    if (mQuestionParent.quizType != QuizType.REVIEW.quizType) {
                        MusicUtility(mQuestionParent).onSelection("rightBuzzer.mp3")
                    }

                    (view?.findViewById<RecyclerView>(R.id.rv_answers)!!.adapter as QuizAnswerAdapter).selectedIndex = (
                        i
                    )

                    (view?.findViewById<RecyclerView>(R.id.rv_answers)!!.adapter as QuizAnswerAdapter).notifyDataSetChanged()

                    // The activity receives both the question index and the chosen answer index i.
                    mQuestionParent.setAnswer(mQuestionPosition, i)
                },
            )
        }
        // Only an appOrientation of exactly "Landscape" gives a two-column grid; any other value,
        // or a missing manifest, gives a single-column list.
        if (mQuestionParent.mRootManifest?.appOrientation != null &&
            mQuestionParent.mRootManifest?.appOrientation == "Landscape"
        ) {


            view?.findViewById<RecyclerView>(R.id.rv_answers)?.layoutManager =
                GridLayoutManager(context!!, 2)
        } else {
            view?.findViewById<RecyclerView>(R.id.rv_answers)?.layoutManager =
                LinearLayoutManager(context!!)


        }

    }

    /**
     * Trace with 5 questions at index 4: the increment gives 5, which is clamped back to 4; QUIZ
     * and REVIEW then show the result screen, LEARN goes back, and any other type stays on the
     * last question with nothing reloaded.
     */
    fun incPosition() {
        mQuestionPosition++
        if (mQuestionPosition >= mQuestionParent.mQuizCategoryQuestions.size) {
            mQuestionPosition = mQuestionParent.mQuizCategoryQuestions.size - 1

            if (mQuestionParent.quizType == QuizType.QUIZ.quizType ||
                mQuestionParent.quizType == QuizType.REVIEW.quizType
            ) {
                mQuestionParent.showResultScreen()
            } else if (mQuestionParent.quizType == QuizType.LEARN.quizType) {

                mQuestionParent.onBackPressed()
            }

        } else {

            // The ad check runs before the next question is drawn, after the index has already
            // moved.
            checkForAd()
            loadQuestion()
            view!!.findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(
                View.FOCUS_UP
            )
        }

    }


    /**
     * At index 0 the decrement gives -1, which is reset to 0 with no reload; otherwise the view
     * scrolls up and the previous question loads.
     */
    fun decPosition() {
        mQuestionPosition--
        if (mQuestionPosition < 0)
            mQuestionPosition = 0
        else {
            view!!.findViewById<NestedScrollView>(R.id.scroll_view).fullScroll(
                View.FOCUS_UP
            )
            loadQuestion()
        }
    }

    fun checkForAd() {
        Log.d("AdQuiz", "mQuestionPosition: ${mQuestionPosition}")


        // loadInterstitialAd is called only when showAds allows an interstitial for the QUIZ_NEXT
        // case.
        if (mQuestionParent.showAds(AdType.INTERSTITIAL, AdSubType.QUIZ_NEXT)) {
            mQuestionParent.loadInterstitialAd()
        }
    }

    /**
     * The answer text depends on the activity's quizType, while the message wording depends on the
     * quizType argument. In QUIZ every answer becomes a bullet line; in LEARN only answers with
     * result true are appended, with no separator between them; other types leave the answer text
     * empty. An argument of LEARN or REVIEW gives the learn_with_me message under "Answer:", QUIZ
     * gives help_me_solving under "Options:", and any other value shares an empty string.
     */
    fun shareQuestion(quizType: Int) {
        // Any exception, including the context!! failing when the fragment is detached, is printed
        // and the share is dropped.
        try {
            var answer = StringBuilder()

            for ((index, item) in mQuestionParent.mQuizCategoryQuestions[mQuestionPosition].answers.withIndex()) {

                if (mQuestionParent.quizType == QuizType.QUIZ.quizType) {
                    answer.append("• ")
                    answer.append(item.answer + "\n")
                } else if (mQuestionParent.quizType == QuizType.LEARN.quizType) {

                    if (item.result) {
                        answer.append(item.answer)
                    }
                }


            }

            val question =
                mQuestionParent.mQuizCategoryQuestions[mQuestionPosition].question

            val text =
                if (quizType == QuizType.LEARN.quizType || quizType == QuizType.REVIEW.quizType)
                    getString(R.string.share_message,
                        getString(R.string.learn_with_me),
                        getString(R.string.app_name),
                        getString(R.string.google_play_store_url, context?.packageName)
                    ) + "\nQuestion:\n" + question + "\n\nAnswer:\n" + answer


                else if (quizType == QuizType.QUIZ.quizType) {


                    getString(R.string.share_message,
                        getString(R.string.help_me_solving),
                        getString(R.string.app_name),
                        getString(R.string.google_play_store_url, context?.packageName)
                    ) + "\nQuestion:\n" + question + "\n\nOptions:\n" + answer

                } else {
                    ""
                }
            AppUtility().shareUtility(context!!, text)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "FRAGMENT_QUIZ_QUESTION"
    }


}
