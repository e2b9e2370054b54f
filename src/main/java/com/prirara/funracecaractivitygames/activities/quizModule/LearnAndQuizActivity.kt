/*
 * Runs one quiz category as a step-by-step question screen, with a results view at the end.
 * onCreate reads the module, the category index and the mode from the launching intent, then loads
 * that category's questions from the module's root path. The question fragment goes in one
 * container and the result fragment in another. The Previous and Next buttons forward to the
 * question fragment. The public methods share quizType, mPosition and a per-question answer list
 * that runs parallel to the questions; they set button states, count correct answers, switch
 * between question, result and review views, save scores and open the next category.
 */
package com.prirara.funracecaractivitygames.activities.quizModule

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.FullScreenContentCallback
import com.preference.PowerPreference
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleQuizCategory
import com.prirara.funracecaractivitygames.models.QuizCategory
import com.prirara.funracecaractivitygames.models.QuizQuestionModel
import com.prirara.funracecaractivitygames.models.QuizScoreModel
import com.prirara.funracecaractivitygames.quiz.QuizQuestionFragment
import com.prirara.funracecaractivitygames.quiz.QuizResultFragment
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle
import java.text.SimpleDateFormat
import java.util.Date

class LearnAndQuizActivity : BaseActivity(), IItemPurchased {

    /**
     * Mode as the Int held by QuizType; stays -1 if the intent has no extras, and reviewScreen
     * later switches it to REVIEW.
     */
    var quizType: Int = -1

    /**
     * Filled in initialize; must be set before setQuestionNumber, share or calculateAnswer run.
     */
    lateinit var mQuizCategoryQuestions: ArrayList<QuizQuestionModel>
    /**
     * One entry per question, same index as mQuizCategoryQuestions; -1 means unanswered, otherwise
     * the chosen answer index.
     */
    var mUserSelectedAnswers = ArrayList<Int>()

    var mRootManifest: Manifest? = null
    /**
     * Index into mQuizModuleModel.quizCategories used by quizCategory(); moveToNextLevel
     * increments it before relaunching.
     */
    private var mPosition = -1
    private lateinit var mQuizModuleModel: ModuleQuizCategory
    lateinit var btnPrevious: Button
    lateinit var btnNext: Button

    val TAG = "LearnAndQuizActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_and_quiz)
        setOnIItemPurchased(this)

        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy",
            "",
            false,
            firebaseAnalytics
        )

        // Order matters: initialize and loadQuizCategoryQuestions read mQuizModuleModel and
        // mPosition through quizCategory(), and loadQuizCategoryQuestions calls disableButtons(0),
        // which needs btnNext and the answer list that initialize prepares.
        getDataFromIntent()
        setOrientedLayout()
        initialize()
        loadQuizCategoryQuestions()

    }

    private fun getDataFromIntent() {
        intent.extras?.let {
            mPosition = it.getInt(ARG_POSITION)
            // If extras are missing, this lateinit stays unset and the first quizCategory() call
            // throws.
            mQuizModuleModel = it.getSerializable(ARG_MODEL) as ModuleQuizCategory
            quizType = it.getInt(ARG_QUIZ_TYPE)
        }
        mRootManifest = rootManifest(this)
    }

    private fun setOrientedLayout() {
        // Branches on the current orientation and the manifest's appOrientation. A null
        // appOrientation ends in a landscape request, and only a non-null value other than
        // "Landscape" locks portrait.
        val orientation = this.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRootManifest?.appOrientation != null && mRootManifest?.appOrientation.equals(
                    "Landscape"
                )
            ) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                //set layout margins according to orientation.
                setLandScapeOrientation()
                findViewById<RelativeLayout>(R.id.layout_learnAndQuiz).visibility = View.VISIBLE
            } else {
                // Hidden first so the layout is not drawn in the wrong orientation; the portrait
                // branch below shows it again at once.
                findViewById<RelativeLayout>(R.id.layout_learnAndQuiz).visibility = View.GONE
                if (mRootManifest?.appOrientation != null && !mRootManifest?.appOrientation.equals(
                        "Landscape"
                    )
                ) {
                    findViewById<RelativeLayout>(R.id.layout_learnAndQuiz).visibility =
                        View.VISIBLE
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.layout_learnAndQuiz).visibility = View.GONE
            if (mRootManifest?.appOrientation != null && !mRootManifest?.appOrientation.equals(
                    "Landscape"
                )
            ) {
                findViewById<RelativeLayout>(R.id.layout_learnAndQuiz).visibility = View.VISIBLE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // layout stays hidden until the rotation to landscape is done
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    /**
     * Runs when the activity receives the rotation requested in setOrientedLayout; it applies the
     * landscape sizes and reveals the layout that was left hidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandScapeOrientation()
        }
        findViewById<RelativeLayout>(R.id.layout_learnAndQuiz).visibility = View.VISIBLE
    }

    private fun setLandScapeOrientation() {
        val helper = LandscapeHelper(this)
        helper.setWidthHeight(
            findViewById(R.id.btn_close),
            R.dimen.landscape_muteUnMuteSmall_40,
            R.dimen.landscape_muteUnMuteSmall_40
        )
        helper.setWidthHeight(
            findViewById(R.id.muteUnMuteIv),
            R.dimen.landscape_muteUnMuteSmall_40,
            R.dimen.landscape_muteUnMuteSmall_40
        )
        helper.setWidthHeight(
            findViewById(R.id.btn_share),
            R.dimen.landscape_muteUnMuteSmall_40,
            R.dimen.landscape_muteUnMuteSmall_40
        )

        helper.setWidthHeight(
            findViewById(R.id.btn_previous),
            0,
            R.dimen.landscape_btn_bottom_back_next
        )
        helper.setWidthHeight(
            findViewById(R.id.btn_next),
            0,
            R.dimen.landscape_btn_bottom_back_next
        )

        helper.setViewMargin(
            findViewById(R.id.fl_questions),
            R.dimen.landscape_10,
            0,
            R.dimen.landscape_10,
            0
        )
        helper.setViewMargin(findViewById(R.id.bottom_linear), 0, 0, 0, 0)

    }


    private fun initialize() {
        checkForInterstitialAd(AdSubType.QUIZ_LEARN)

        /*Link views with Controller*/
        btnPrevious = findViewById(R.id.btn_previous)
        btnNext = findViewById(R.id.btn_next)

        // The question file path is the module root path joined with the category's questions
        // path; the !! throws if the helper returns null.
        mQuizCategoryQuestions = BaseActivity.quizQustionsAnswers(
            mQuizModuleModel.rootPath + quizCategory().questions,
            this
        )!!

        // Seeds one -1 per question, e.g. 5 questions give [-1, -1, -1, -1, -1], so answer lookups
        // by question index never go out of range.
        repeat(mQuizCategoryQuestions.size) {
            mUserSelectedAnswers.add(-1)
        }
    }


    private fun loadQuizCategoryQuestions() {
        // Removed with commitNow before the replace below, so a result fragment left from a
        // previous run is gone before the question fragment is added.
        removeFragment("FRAGMENT_QUIZ_RESULT")

        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_questions, QuizQuestionFragment(), "FRAGMENT_QUIZ_QUESTION")
            .commit()

        /*button Previous*/
        findViewById<Button>(R.id.btn_previous).apply {
            setBackgroundFromFile(quizCategory().quizQAScreen?.buttonBack?.image)
            setStyle(
                quizCategory().quizQAScreen?.buttonBack?.text ?: "",
                quizCategory().quizQAScreen?.buttonBack?.style ?: mQuizModuleModel.categoryTitle.style,
                true
            )
        }

        // Puts the buttons in their first-question state: Previous disabled, and in QUIZ mode Next
        // disabled until an answer is set.
        disableButtons(0)

        findViewById<Button>(R.id.btn_previous).setOnClickListener {
            MusicUtility(this).onSelection()

            (supportFragmentManager.findFragmentById(R.id.fl_questions) as? QuizQuestionFragment)?.decPosition()
        }

        /*button Next*/
        findViewById<Button>(R.id.btn_next).apply {
            setBackgroundFromFile(quizCategory().quizQAScreen?.buttonNext?.image)
            setStyle(
                quizCategory().quizQAScreen?.buttonNext?.text ?: "",
                quizCategory().quizQAScreen?.buttonNext?.style ?: mQuizModuleModel.categoryTitle.style,
                true
            )
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            MusicUtility(this).onSelection()

            (supportFragmentManager.findFragmentById(R.id.fl_questions) as? QuizQuestionFragment)?.incPosition()
        }

        /*button share*/
        findViewById<ImageView>(R.id.btn_share).apply {
            setImageFromFile(quizCategory().quizQAScreen?.buttonShare?.image, true)
            setOnClickListener { share(quizType) }
        }

        findViewById<ImageView>(R.id.btn_close).apply {
            setImageFromFile(quizCategory().quizQAScreen?.buttonQuit?.image, true)

            setOnClickListener {
                MusicUtility(this@LearnAndQuizActivity).onSelection()
                FirebaseAnalyticsTracking.removeLastItem()
                onBackPressed()
            }
        }

        /*Title*/

        findViewById<TextView>(R.id.moduleTitleTV).setStyle(
            quizCategory().quizName ?: "",
            quizCategory().quizQAScreen?.titleStyle ?: mQuizModuleModel.categoryTitle.style, true
        )


        /*Mute UNMute*/
        findViewById<ImageView>(R.id.muteUnMuteIv).setForMuteImage(this)

        /*Background*/
        findViewById<RelativeLayout>(R.id.layout_learnAndQuiz).setBackgroundFromFile(
            mQuizModuleModel.bgImage
        )
    }


    /**
     * For SCORES mode it builds the share text from the counts, e.g. 10 questions with 7 right
     * adds "Right: 7" and "Wrong: 3"; unanswered questions count as wrong. Any other mode hands
     * the share to the question fragment for its current question.
     */
    public fun share(quizType: Int) {
        if (quizType == QuizType.SCORES.quizType) {
            val rightAnswers = calculateAnswer()
            val wrongAnswers = mQuizCategoryQuestions.size - rightAnswers

            var message = getString(
                R.string.share_message,
                getString(R.string.can_you_beat_my_score),
                getString(R.string.app_name),
                getString(R.string.google_play_store_url, packageName)
            )

            message += "\nRight: $rightAnswers\nWrong: $wrongAnswers"

            AppUtility().shareUtility(this, message)
        } else {
            MusicUtility(this).onSelection()

            (supportFragmentManager.findFragmentById(R.id.fl_questions) as? QuizQuestionFragment)?.shareQuestion(quizType)
        }
    }

    /**
     * No-op when no fragment has the tag. commitNow removes it synchronously, so a transaction
     * that follows sees the container already cleared.
     */
    private fun removeFragment(fragmentTag: String) {
        supportFragmentManager.findFragmentByTag(fragmentTag)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }


    /*Disable buttons during play*/
    fun disableButtons(questionPosition: Int) {
        // Previous is disabled only on the first question (position 0).
        previousButtonEnable(questionPosition)

        //in quiz mode, next stays disabled until the question is answered
        if (quizType == QuizType.QUIZ.quizType) {
            // Example: in QUIZ mode with answers [2, -1], position 1 leaves Next at half alpha and
            // disabled, while position 0 enables it. LEARN or REVIEW modes always enable Next.
            val selectedAnswer = mUserSelectedAnswers[questionPosition]
            if (selectedAnswer == -1) {
                btnNext.isEnabled = false
                btnNext.alpha = 0.5f
                return
            }
        }
        btnNext.isEnabled = true
        btnNext.alpha = 1f
    }

    /*enable buttons once an answer is selected*/
    fun setAnswer(questionPosition: Int, userSelectedAnswer: Int) {
        // Enables Next in every mode, since an answer now exists, then records the chosen index
        // for the question.
        previousButtonEnable(questionPosition)

        btnNext.isEnabled = true
        btnNext.alpha = 1f

        mUserSelectedAnswers[questionPosition] = userSelectedAnswer
    }

    private fun previousButtonEnable(questionPosition: Int) {
        if (questionPosition == 0) {
            btnPrevious.alpha = 0.5f
            btnPrevious.isEnabled = false
        } else {
            btnPrevious.alpha = 1f
            btnPrevious.isEnabled = true
        }
    }

    /**
     * Reads the category list on every call; the !! and the index throw if the list is null or
     * mPosition is outside it.
     */
    fun quizCategory(): QuizCategory =
        mQuizModuleModel.quizCategories!![mPosition]

    /**
     * Shows the number as passed against the total, e.g. 3 with 10 questions gives "3/10"; the
     * caller decides whether numbering starts at 1.
     */
    fun setQuestionNumber(questionNumber: Int) {
        findViewById<TextView>(R.id.tv_question_count).apply {
            setStyle(
                "$questionNumber/${mQuizCategoryQuestions.size}",
                quizCategory().quizQAScreen?.questionNumberStyle ?: mQuizModuleModel.categoryTitle.style
            )
        }
    }

    /**
     * Hides the question container and removes its fragment synchronously, then shows the result
     * container and adds the result fragment to it.
     */
    fun showResultScreen() {
        findViewById<FrameLayout>(R.id.fl_questions).visibility = View.GONE
        removeFragment("FRAGMENT_QUIZ_QUESTION")


        findViewById<FrameLayout>(R.id.fl_result).visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_result, QuizResultFragment(), "FRAGMENT_QUIZ_RESULT")
            .commit()
    }

    fun moveToNextLevel() {
        // The list ends with the ad row that the category adapter appends, so a next quiz exists
        // while mPosition + 1 is below size - 1; after the last quiz this goes back.
        // A next category with a locked group id shows the lock dialog unless the item is
        // purchased.
        if (mPosition + 1 < mQuizModuleModel.quizCategories!!.size - 1) {
            val lockedId =
                mQuizModuleModel.quizCategories?.get(mPosition + 1)?.lockedGroupId
            if (!lockedId.isNullOrEmpty() && !isItemPurchased()) {
                val dialog = LevelLockDialog()
                // The dialog reports back through IItemPurchased, so a successful purchase reruns
                // this method via OnItemSuccessfullyPurchased.
                dialog.iDialogSingle = this
                dialog.show(supportFragmentManager, "Quiz Activity")
            } else {
                mPosition++
                navigateToMe(this, mQuizModuleModel, mPosition, QuizType.QUIZ)
                finish()
            }
        } else {
            onBackPressed()
        }
    }

    fun reviewScreen() {
        findViewById<FrameLayout>(R.id.fl_result).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_questions).visibility = View.VISIBLE
        // Mode switches to REVIEW before reloading, so disableButtons keeps Next enabled.
        // mUserSelectedAnswers is kept, so the earlier answers remain available during review.
        quizType = QuizType.REVIEW.quizType
        // Usually a no-op, since showResultScreen already removed this fragment;
        // loadQuizCategoryQuestions then removes the result fragment and adds a new question
        // fragment.
        removeFragment("FRAGMENT_QUIZ_QUESTION")
        loadQuizCategoryQuestions()
    }

    fun calculateAnswer(): Int {
        var correctAnswer = 0
        // A question counts once when the answer at the user's chosen index has result true. -1
        // matches no index, so unanswered questions never count. Example: answers [1, -1, 0],
        // where only question 0's answer 1 and question 2's answer 0 are correct, gives 2.
        mUserSelectedAnswers.indices.forEach { questionPosition ->
            mQuizCategoryQuestions[questionPosition].answers.indices.forEach { answerPosition ->
                if (mQuizCategoryQuestions[questionPosition].answers[answerPosition].result && mUserSelectedAnswers[questionPosition] == answerPosition) {
                    correctAnswer++
                }
            }
        }
        return correctAnswer
    }

    fun loadInterstitialAd() {
        // Shows the ad only if one is loaded and interstitials are not stopped; otherwise it only
        // logs.
        if (mInterstitialAd != null && !stopInterstitialAd) {
                mInterstitialAd?.show(this)
                mInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d("TAG", "Ad was clicked.")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            // Set the ad reference to null so you don't show the ad a second time.
                            Log.d("TAG", "Ad dismissed fullscreen content.")
                            // Clearing the reference means a dismissed ad is not shown again; a
                            // new load starts right after.
                            mInterstitialAd = null
                            loadInterstitialAds()
                        }

                        override fun onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d("TAG", "Ad recorded an impression.")
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d("TAG", "Ad showed fullscreen content.")
                        }
                    }
            Log.d("AdQuiz", "loadInterstitialAd() successful")
            checkForInterstitialAd(AdSubType.QUIZ_NEXT)
        } else {
            Log.d("AdQuiz", "loadInterstitialAd() not loaded")
        }
    }


    /**
     * Reads the stored score array under "key_score_quiz" (empty by default), appends one entry
     * and writes the whole list back. Entries are only appended, so repeated plays of a category
     * add more records with the same "score_Quiz" id.
     */
    fun saveScoreLocally(totalCorrectAns: Int) {
        val arrayList = arrayListOf<QuizScoreModel>()
        val localScoreList = PowerPreference.getDefaultFile()
            .getObject("key_score_quiz", Array<QuizScoreModel>::class.java, arrayOf())
        if (localScoreList.isNotEmpty()) {
            arrayList.addAll(localScoreList)
        }
        // Date as day-month-year and time in 12-hour form with an AM/PM marker, both from the
        // device's current clock.
        val date = SimpleDateFormat("dd-MM-yyyy").format(Date())
        val time = SimpleDateFormat("hh:mm a").format(Date())
        val quizScoreModel = QuizScoreModel(
            "score_Quiz${quizCategory().quizId}", date, time,
            totalCorrectAns, mQuizCategoryQuestions.size
        )
        arrayList.add(quizScoreModel)
        PowerPreference.getDefaultFile().put("key_score_quiz", arrayList)
    }

    override fun onBackPressed() {
        // Back presses, the close button and the end-of-list branch of moveToNextLevel all go
        // through this exit dialog instead of closing directly.
        showExitDialog(getString(R.string.quiz_lists))
    }

    /**
     * Called after a purchase from the lock dialog; it retries the move, and the purchase check
     * inside moveToNextLevel decides whether the dialog shows again.
     */
    override fun OnItemSuccessfullyPurchased() {
        moveToNextLevel()
    }

    companion object {
        private const val ARG_MODEL = "arg_model"
        private const val ARG_POSITION = "arg_position"
        private const val ARG_QUIZ_TYPE = "arg_quiz_type"

        /**
         * The model travels as a Serializable extra and the mode as its Int value;
         * getDataFromIntent reads them back with the same keys.
         */
        fun navigateToMe(
            context: Context,
            quizModuleModel: ModuleQuizCategory,
            selectedQuizCategoryPosition: Int,
            quizType: QuizType
        ) {
            context.startActivity(Intent(context, LearnAndQuizActivity::class.java).apply {
                putExtra(ARG_MODEL, quizModuleModel)
                putExtra(ARG_POSITION, selectedQuizCategoryPosition)
                putExtra(ARG_QUIZ_TYPE, quizType.quizType)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the mute icon on every resume so it matches the sound setting, which can
        // change while this screen is in the background.
        findViewById<ImageView>(R.id.muteUnMuteIv).setForMuteImage(this)
    }
}
