/*
 * Shows one fill-in-the-blank question at a time inside FillInTheBlankActivity, which supplies the
 * current model through blankModel() and holds the user's answers in mUserSelectedAnswers.
 * loadQuestion splits the model's missing text into words, records where each blank sits, and
 * binds the words to a flexbox RecyclerView whose view holders contain one EditText per
 * underscore. Typing goes through a KeyboardBottomSheet rather than the system keyboard, and the
 * keyboard callbacks find the inputs by looking up view holders at the same word indices that
 * loadQuestion produced. bottomKeyboard must exist before loadQuestion runs, which is why
 * onViewCreated builds it first. incPosition moves mQuestionPosition forward and either loads the
 * next question or hands off to the parent's moveToNextLevel.
 */
package com.prirara.funracecaractivitygames.quiz

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.App
import com.prirara.funracecaractivitygames.activities.FillInTheBlankModule.FillInTheBlankActivity
import com.prirara.funracecaractivitygames.adapter.BlankAdapter
import com.prirara.funracecaractivitygames.dialogs.KeyboardBottomSheet
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.models.FillInTheBlankModel
import com.prirara.funracecaractivitygames.models.joinAllBlanks
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle
import com.zk.administrator.zeitwert.view.customviews.CustomEditText
import java.util.ArrayList
import java.util.HashMap

/**
 * Hosts the blank inputs and receives focus and IME-done events from them through
 * CustomEditText.KeyboardListener.
 */
class FillInTheBlankFragment : Fragment(), CustomEditText.KeyboardListener {

    lateinit var mQuestionParent: FillInTheBlankActivity
    /**
     * Indexes both mUserSelectedAnswers and mQuizCategoryQuestions in the parent, and incPosition
     * keeps it within the last valid index.
     */
    var mQuestionPosition: Int = 0
    /**
     * Replaced on every loadQuestion, and getAnswerFromAdapter overwrites its blankInputs as the
     * user types.
     */
    var mBlankModel: FillInTheBlankModel? = null
    /**
     * Set by the global layout listener in checkScroll and applied again in onResume.
     */
    var mIsScrollable = false

    companion object {
        const val TAG: String = "FRAGMENT_BLANK_QUESTION"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host of any other type makes attachment fail, so every later use of mQuestionParent
        // can assume this activity.
        if (activity !is FillInTheBlankActivity)
            throw ClassCastException("parent must be learn and quiz activity")
        else
            mQuestionParent = activity as FillInTheBlankActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fitb, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before loadQuestion runs below, because loadQuestion calls setKeyboardType on it
        // and a lateinit read before this point would throw.
        bottomKeyboard = KeyboardBottomSheet(onKeyPressed = { onKeyPressed() },
            onBackPressed = { onBackPressed() },
            onDismissListener = { onKeyboardDismiss() },
            onShowListener = { onShowListener() },
            keyboardType = mQuestionParent.blankModel().keyboardType,
            mManifest = mQuestionParent.mRootManifest)

        mQuestionParent.firebaseAnalyticsInstance()

        val tvQuestion: TextView = view.findViewById(R.id.question)
        val questionFontTextStyle = mQuestionParent.blankModel().questionStyle
        tvQuestion.setStyle("", questionFontTextStyle, true, AppUtility.getBiggerFontSize(tvQuestion.context))

        loadQuestion()
        checkScroll(view)
    }

    /**
     * Scroll the answer view down when the keyboard is shown and a blank lies far into a long text
     * */
    private fun onShowListener() {
        // Uses the raw missingText split on spaces: with more than 8 words, each blank word at
        // index 7 or later triggers one pageScroll, so words at 7 and 9 scroll twice; indexOf
        // returns the first match, so a repeated word is judged by its earliest position.
        mBlankModel?.apply {
            this.blank.missingText.split(" ").forEach { word ->
                if (this.blank.missingText.split(" ").size > 8) {
                    if (word.contains("_") && this.blank.missingText.split(" ").indexOf(
                            word
                        ) > 6
                    ) {
                        requireView().findViewById<NestedScrollView>(R.id.answerScrollView)
                            .pageScroll(View.FOCUS_DOWN)
                    }
                }
            }
        }
    }

    /**
     * Private method to check scroll view and show/hide the arrow
     * */
    private fun checkScroll(root: View) {
        val scrollView = root.findViewById<ScrollView>(R.id.scrollView)
        // Runs on every layout pass; canScrollVertically(1) is true while content remains below,
        // which decides whether the down arrow is shown.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            mIsScrollable = scrollView.canScrollVertically(1)
            setArrowVisibility(mIsScrollable)
        }
    }

    private fun setArrowVisibility(isScrollable: Boolean) {
        if (isScrollable) {
            requireView().findViewById<ImageView>(R.id.iv_scroll_down).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_scroll_down).setVisibility(View.GONE)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view may have been laid out while paused, so the last computed state is applied
        // again here.
        setArrowVisibility(mIsScrollable)
    }

    override fun onUserInteraction() {
        App().onUserInteracted()
    }

    /**
     * Private method to shift cursor at custom keyboard click
     * */
    private fun onKeyPressed() {
        // Word i of this split is bound to adapter position i, so only words containing "_" are
        // looked up; holders that are not laid out come back null and are skipped.
        val list: List<String> =
            joinAllBlanks(mQuestionParent.blankModel().blank.missingText).split(" ")
        for ((index, word) in list.withIndex()) {
            if (word.contains("_")) {
                val flexView =
                    requireView().findViewById<RecyclerView>(R.id.rv_answer).findViewHolderForLayoutPosition(
                        index
                    ) as? BlankAdapter.FlexBoxViewHolder
                flexView?.parentLayout?.apply {
                    for (child in 0 until this.childCount) {
                        // Focus moves forward only from a filled, focused slot that is not the
                        // last in its word, so it never crosses into the next word's holder.
                        if ((this.getChildAt(child) as EditText).text.toString().isNotEmpty()) {
                            if ((this.getChildAt(child) as EditText).isFocused && this.childCount - 1 > child) {
                                (this.getChildAt(child + 1) as EditText).requestFocus()
                            }
                        }
                    }
                }
            }
        }
        // Stores what has been typed so far in the model without reporting it to the parent as an
        // answer.
        getAnswerFromAdapter(false)
    }

    private fun onBackPressed() {
        (requireView().findViewById<RecyclerView>(R.id.rv_answer).adapter as BlankAdapter).fromBackPressed =
            true
    }

    private fun onKeyboardDismiss() {
        try {
            // Starts true and turns false on any empty slot, so slots whose holders are not laid
            // out count as filled.
            var isCompletedAnswer = true
            val list: List<String> =
                joinAllBlanks(mQuestionParent.blankModel().blank.missingText).split(" ")
            for ((index, word) in list.withIndex()) {
                if (word.contains("_")) {
                    val flexView =
                        requireView().findViewById<RecyclerView>(R.id.rv_answer).findViewHolderForLayoutPosition(
                            index
                        ) as? BlankAdapter.FlexBoxViewHolder
                    flexView?.parentLayout?.apply {
                        for (child in 0 until this.childCount) {
                            if ((this.getChildAt(child) as EditText).text.toString().isEmpty()) {
                                isCompletedAnswer = false
                            }
                        }
                    }
                }
            }
            // Passes the result so the parent can enable or disable its buttons for this question.
            mQuestionParent.disableButtons(mQuestionPosition, isCompletedAnswer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * OnFocusChange Listener to check which input field is focused
     * */
    override fun onFocusChange(hasFocus: Boolean, inputField: EditText) {
        // Opens an input connection on the focused field and gives it to the bottom sheet, so its
        // keys type into that field.
        AppUtility.hideSystemKeyboard(mQuestionParent, requireView())
        val inputConnection = inputField.onCreateInputConnection(EditorInfo())
        bottomKeyboard.setInputConnection(inputConnection)
        // Returns early while the sheet is showing, so moving focus between slots neither
        // dismisses it nor shows it again.
        if (bottomKeyboard.isVisible) {
            return
        }
        if (hasFocus) {
            bottomKeyboard.show(requireFragmentManager(), "Fill In The Blank Activity")
        } else {
            bottomKeyboard.dismiss()
        }
    }

    override fun onImeDone(ifDoneClicked: Boolean) {
        mQuestionParent.hideSystemUI()
        bottomKeyboard.dismiss()
    }

    /**
     * Collects slot texts in word order, then slot order, giving one string per underscore in the
     * same order as blankInputs.
     */
    fun getAnswerFromAdapter(setAnswer: Boolean) {
        try {
            val userListFromAdapter = ArrayList<String>()
            val list =
                joinAllBlanks(mQuestionParent.blankModel().blank.missingText).split(" ")
            for (index in list.indices) {
                if (list[index].contains("_")) {
                    val flexView =
                        requireView().findViewById<RecyclerView>(R.id.rv_answer).findViewHolderForLayoutPosition(
                            index
                        ) as? BlankAdapter.FlexBoxViewHolder
                    flexView?.parentLayout?.apply {
                        for (child in 0 until this.childCount) {
                            userListFromAdapter.add((this.getChildAt(child) as EditText).text.toString())
                        }
                    }
                }
            }
            // With setAnswer the list goes to the parent as the answer for this position;
            // otherwise it replaces blankInputs, but only if at least one slot was found, so an
            // empty lookup keeps the earlier inputs.
            if (setAnswer) mQuestionParent.setAnswer(
                mQuestionPosition,
                userListFromAdapter
            ) else if (userListFromAdapter.size > 0) {
                mBlankModel?.blank?.blankInputs = userListFromAdapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares each stored answer with the letter at the same index, ignoring case, and stops at
     * the first mismatch: letters c,a,t with answers C,A,T gives true, and an empty answer list
     * gives false because the loop never runs.
     */
    fun setRightWrongAnswer() {
        val userAnswers =
            mQuestionParent.mUserSelectedAnswers[mQuestionPosition]
        var isCorrect = false
        try {
            for (count in 0 until userAnswers.size) {
                Log.d("FITB", "Letter: ${mQuestionParent.blankModel().blank.letters[count]}")
                Log.d("FITB", "Answer: ${userAnswers[count]}")
                val letter: String = mQuestionParent.blankModel().blank.letters[count].lowercase()
                val answer: String = userAnswers[count].lowercase()
                if (letter != answer) {
                    isCorrect = false
                    break
                } else {
                    isCorrect = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("FITB", "isCorrect: $isCorrect")
        // The timeline is updated before the sound plays, and the sound file depends on the
        // result.
        mQuestionParent.updateTimeLine(mQuestionPosition, isCorrect)
        if (isCorrect) {
            MusicUtility(mQuestionParent).onSelection("button-25.mp3")
        } else {
            MusicUtility(mQuestionParent).onSelection("wronganswer.mp3")
        }
    }

    /**
     * With 5 questions at position 4, the position becomes 5, is set back to 4, and the level
     * ends; otherwise an ad check runs before the next question loads.
     */
    fun incPosition() {
        mQuestionParent.setRightWrongAnswer(mQuestionPosition)
        mQuestionPosition++
        if (mQuestionPosition >= mQuestionParent.mQuizCategoryQuestions.size) {
            mQuestionPosition = mQuestionParent.mQuizCategoryQuestions.size - 1
            mQuestionParent.moveToNextLevel()
        } else {
            checkForAd()
            loadQuestion()
        }
    }

    fun loadQuestion() {
        mBlankModel = mQuestionParent.blankModel()
        // Each new question starts with the outer scroll view at the top.
        requireView().findViewById<ScrollView>(R.id.scrollView).fullScroll(View.FOCUS_UP)
        bottomKeyboard.setKeyboardType(mBlankModel!!.keyboardType)
        // The second argument is true only in LEARN mode.
        mQuestionParent.disableButtons(
            mQuestionPosition,
            mQuestionParent.mQuizType == QuizType.LEARN.quizType
        )
        mQuestionParent.setRightWrongAnswer(mQuestionPosition + 1)

        requireView().findViewById<TextView>(R.id.question).text = mBlankModel?.question

        val image = requireView().findViewById<ImageView>(R.id.image)
        val strImage = mBlankModel?.image

        // Questions without an image hide the view so it takes no space.
        if (strImage.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            image.setImageFromFile(strImage, true)
        }

        // The arrow scrolls the question to the bottom; the listener is set again on each load.
        requireView().findViewById<ImageView>(R.id.iv_scroll_down).setOnClickListener {
            requireView().findViewById<ScrollView>(R.id.scrollView)
                .fullScroll(View.FOCUS_DOWN)
        }

        // Set recyclerview for the list of blanks edit text
        val rvAnswer: RecyclerView = requireView().findViewById(R.id.rv_answer)
        // Words flow in centered rows and wrap like a sentence.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.CENTER

        rvAnswer.layoutManager = layoutManager
        val listFlat: ArrayList<String> = ArrayList()

        // splits the string to list of each word in question
        listFlat.addAll(joinAllBlanks(mBlankModel!!.blank.missingText).split(" "))
        // Both collections are rebuilt for each question, so nothing carries over from the
        // previous model.
        mBlankModel!!.blank.blankInputs = ArrayList()
        mBlankModel!!.blank.blankIndices = HashMap()
        var inputCounter = 0
        var blankIndexInQuestion = 0
        // Process each word in the input list for underscores and set the blankIndices
        listFlat.forEach { word ->
            if (word.contains("_")) {
                mBlankModel!!.blank.blankIndices?.put(inputCounter, blankIndexInQuestion)
                for (charIndex in word.indices) {
                    if (word[charIndex] == '_') {
                        blankIndexInQuestion++
                        mBlankModel!!.blank.blankInputs?.add("")
                    }
                }
                inputCounter++
            }
        }

        rvAnswer.setHasFixedSize(true)

        // The adapter gets the same word list that the keyboard callbacks split again, so adapter
        // positions match their word indices, plus this question's stored answers.
        val blankAdapter = BlankAdapter(
            listFlat,
            mQuestionParent.mUserSelectedAnswers[mQuestionPosition],
            mQuestionParent.mQuizType,
            mBlankModel!!,
            requireContext(),
            this@FillInTheBlankFragment
        )

        // Set adapter to the RecyclerView
        rvAnswer.adapter = blankAdapter

        // The last analytics breadcrumb is replaced with the question index, which counts from 0.
        FirebaseAnalyticsTracking.removeLastItem()
        FirebaseAnalyticsTracking.append("Question $mQuestionPosition")
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy",
            "",
            false,
            mQuestionParent.firebaseAnalytics
        )
    }

    fun checkForAd() {
        Log.d("AdQuiz", "mQuestionPosition: $mQuestionPosition")
        // Shows an interstitial only when the parent allows one for the blanks next step.
        if (mQuestionParent.showAds(AdType.INTERSTITIAL, AdSubType.BLANKS_NEXT)) mQuestionParent.loadInterstitialAd()
    }


    /**
     * Set in onViewCreated; focus and keyboard callbacks before that point would throw on access.
     */
    lateinit var bottomKeyboard: KeyboardBottomSheet
}
