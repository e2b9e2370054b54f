/*
 * Runs one fill-in-the-blank level: it reads the module, level index and quiz type from the
 * launching intent, loads that level's data, puts a FillInTheBlankFragment in fl_questions and
 * builds a horizontal timeline with one status image per question. onCreate must run in order:
 * getDataFromIntent sets mModuleModel and mPosition, initialize uses them to load
 * mModuleBlankCategory and btnNext, and loadFragment then needs all of these. mUserSelectedAnswers
 * and the timeline images hold per-question state: the first holds answers, and the second holds
 * right/cross/neutral marks, from which the score is counted. Moving to another level or mode
 * never reuses this instance; navigateToMe starts a new one with new extras, and the current one
 * finishes.
 */
package com.prirara.funracecaractivitygames.activities.FillInTheBlankModule

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.FullScreenContentCallback
import com.preference.PowerPreference
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.adapter.ImageViewAdapter
import com.prirara.funracecaractivitygames.callbacks.IItemPurchased
import com.prirara.funracecaractivitygames.dialogs.IDialogDismissListener
import com.prirara.funracecaractivitygames.dialogs.IDialogDouble
import com.prirara.funracecaractivitygames.dialogs.IDialogReplay
import com.prirara.funracecaractivitygames.dialogs.IDialogSingle
import com.prirara.funracecaractivitygames.dialogs.LevelCompleteDialog
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.ActivityMatchingModule
import com.prirara.funracecaractivitygames.models.FillInTheBlankModel
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleBlankCategory
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.QuizScoreModel
import com.prirara.funracecaractivitygames.quiz.FillInTheBlankFragment
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

import java.text.SimpleDateFormat
import java.util.Date

class FillInTheBlankActivity : BaseActivity(),
    IDialogDouble,
    IDialogSingle,
    IItemPurchased,
    IDialogReplay,
    IDialogDismissListener {
    
    /**
     * Level data loaded in initialize. It supplies the questions, the home and next button images
     * and the three timeline images (neutral, right, cross) that other methods compare against.
     */
    lateinit var mModuleBlankCategory: ModuleBlankCategory
    var mRootManifest: Manifest? = null
    /**
     * Index of the question last picked on the timeline or set through updateTimeLine. Next is
     * enabled in non-LEARN modes only when this is the last index.
     */
    var mTimelineIndex = 0
    /**
     * Zero-based index into mModuleModel.categories. It stays -1 until read from the intent, and
     * the heading shows it as "Level mPosition + 1".
     */
    private var mPosition: Int = -1
    private lateinit var mModuleModel: ModuleCategory
    /**
     * One list per question, pre-filled empty in initialize so its indexes line up with
     * mQuizCategoryQuestions. An empty list is treated as "not answered" by the timeline callback
     * and by disableButtons.
     */
    var mUserSelectedAnswers: ArrayList<ArrayList<String>> = ArrayList()

    /**
     * Compared against QuizType.LEARN, QUIZ and SCORES quizType values. A value matching none of
     * them gets no share text and no dialog action.
     */
    var mQuizType = -1
    lateinit var mQuizCategoryQuestions: List<ActivityMatchingModule>
    /**
     * Set in initialize. Any call to setNextButtonVisibility before that throws because the
     * lateinit property is not yet initialized.
     */
    lateinit var btnNext:ImageView

    companion object {

        private const val ARG_POSITION = "arg_position"
        private const val ARG_MODEL = "arg_model"
        private const val ARG_QUIZ_TYPE = "arg_quiz_type"

        /**
         * Used for the first launch and for every relaunch (next level, replay, switching LEARN to
         * QUIZ). The model travels as a Serializable extra, and the Int quiz type is boxed, which
         * is why getDataFromIntent reads it with getSerializable.
         */
        fun navigateToMe(
            context: Context,
            quizModuleModel: ModuleCategory,
            selectedQuestionPosition: Int,
            quizType: Int
        ) {
            val intent = Intent(context, FillInTheBlankActivity::class.java)
            intent.putExtra(ARG_MODEL, quizModuleModel)
            intent.putExtra(ARG_POSITION, selectedQuestionPosition)
            intent.putExtra(ARG_QUIZ_TYPE, quizType)
            context.startActivity(intent)
        }
    }

    /**
     * Each step depends on fields set by the one before it, so these calls cannot be reordered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fitb)
        hideSystemUI()
        getDataFromIntent()
        initialize()
        setOrientedLayout()
        loadFragment()
        setOnIItemPurchased(this)
    }

    /**
     * Without extras, mPosition keeps -1 and mModuleModel is never set, so initialize cannot run.
     */
    private fun getDataFromIntent() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            mPosition = bundle.getInt(ARG_POSITION)
            mModuleModel = bundle.getSerializable(ARG_MODEL) as ModuleCategory
            mQuizType = bundle.getSerializable(ARG_QUIZ_TYPE) as Int
        }

        mRootManifest = rootManifest(this)
    }

    private fun initialize() {
        checkForInterstitialAd(AdSubType.BLANKS_NEXT)
        val layoutFill = findViewById<ConstraintLayout>(R.id.layout_fitb)

        layoutFill.setBackgroundFromFile(mModuleModel.backgroundImage)
        btnNext = findViewById(R.id.btn_next)
        // The level file path is the module's rootPath joined directly with the category's
        // filePath, with no separator added here.
        mModuleBlankCategory =
            moduleBlank(mModuleModel.rootPath + mModuleModel.categories[mPosition].filePath, this)
        // The !! throws if the level has no activityMatchingModules, so every level file must list
        // its questions.
        mQuizCategoryQuestions = mModuleBlankCategory.activityMatchingModules!!
        // With 5 questions this adds 5 empty lists, so indexes 0 to 4 are valid for setAnswer and
        // disableButtons.
        repeat(mQuizCategoryQuestions.size) {
            mUserSelectedAnswers.add(ArrayList())
        }
        val levelNumber = mPosition + 1
        val heading = findViewById<TextView>(R.id.heading)
        heading.setStyle("Level $levelNumber", mModuleBlankCategory.levelStyle,true)

        val ivShare = findViewById<ImageView>(R.id.btn_share)
        ivShare.setImageFromFile("share_image.png", true)
        ivShare.setOnClickListener {
            MusicUtility(this).onSelection()
            share(mQuizType)
        }
        val ivMuteUnMute:ImageView = findViewById(R.id.muteUnMuteIv)
        ivMuteUnMute.setForMuteImage(this)
    }

    /**
     * Picks the screen orientation from the manifest's appOrientation and hides the level layout
     * while a rotation is still pending.
     */
    private fun setOrientedLayout() {
        val orientation = resources.configuration.orientation
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // The match is case-sensitive, so only the exact value "Landscape", or no value,
                // which also asks for landscape below, keeps the current landscape layout.
                if (mRootManifest?.appOrientation == null || mRootManifest?.appOrientation.equals(
                        "Landscape",
                        ignoreCase = false
                    )
                ) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    setLandScapeOrientation()
                    findViewById<ConstraintLayout>(R.id.layout_fitb).visibility = View.VISIBLE
                    return
                }
            }
        }
        // Stays hidden until the requested orientation is applied, unless the app runs in portrait.
        findViewById<ConstraintLayout>(R.id.layout_fitb).visibility = View.GONE
        // For example, if the device is in portrait and appOrientation is "Landscape" or null,
        // landscape is requested and the layout stays GONE. It becomes visible again in
        // onConfigurationChanged, or in the landscape branch above if the activity is recreated.
        // Any other value, such as "Portrait" or "landscape", shows the layout at once and locks
        // portrait.
        requestedOrientation =
            if (mRootManifest?.appOrientation != null && !mRootManifest?.appOrientation.equals(
                    "Landscape",
                    ignoreCase = false
                )
            ) {
                findViewById<ConstraintLayout>(R.id.layout_fitb).visibility = View.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
    }

    /**
     * Always makes the layout visible again, which ends the hiding done in setOrientedLayout. Only
     * a landscape configuration re-applies the landscape margins.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> setLandScapeOrientation()
            else -> {
            }
        }
        findViewById<ConstraintLayout>(R.id.layout_fitb).visibility = View.VISIBLE
    }

    /**
     * Adjusts the margins of the question container, applying the landscape_10 dimension in two
     * places and 0 in the other two.
     */
    private fun setLandScapeOrientation() {
        val helper = LandscapeHelper(this)
        helper.setViewMargin(
            findViewById(R.id.fl_questions),
            R.dimen.landscape_10, 0, R.dimen.landscape_10, 0
        )
    }

    /**
     * Loads the current question's blank data from rootPath + "activities//" + categoryId + "/" +
     * file, using the fragment's mQuestionPosition. It throws if no FillInTheBlankFragment is
     * attached, which share catches.
     */
    fun blankModel(): FillInTheBlankModel {
        val fitbQuestionsFragment: FillInTheBlankFragment? =
            supportFragmentManager.findFragmentById(R.id.fl_questions) as? FillInTheBlankFragment
        return blankQuestions("${mModuleModel.rootPath}activities//${mModuleModel.categories[mPosition].categoryId}/${mQuizCategoryQuestions[fitbQuestionsFragment!!.mQuestionPosition].file}", fitbQuestionsFragment.context!!)
    }

    /**
     * commit() is asynchronous, so findFragmentById can return null until the transaction runs.
     * The Next click handler therefore uses safe calls and does nothing in that case.
     */
    private fun loadFragment() {
        supportFragmentManager.beginTransaction().replace(
            R.id.fl_questions, FillInTheBlankFragment(),
            "FRAGMENT_BLANK_QUESTION"
        ).commit()
        val ivHome = findViewById<ImageView>(R.id.btn_home)
        mModuleBlankCategory.homeButton.image.let { ivHome.setImageFromFile(it, true) }
        // Home goes through onBackPressed, which shows the exit dialog instead of finishing
        // directly.
        ivHome.setOnClickListener {
            MusicUtility(this).onSelection()
            onBackPressed()
        }
        val ivNext = findViewById<ImageView>(R.id.btn_next)
        mModuleBlankCategory.nextButton.image.let { ivNext.setImageFromFile(it, true) }
        // On the current fragment, answers are collected, then marked right or wrong, then the
        // position advances, in that order.
        ivNext.setOnClickListener {
            val fitbQuestionsFragment: FillInTheBlankFragment? =
                supportFragmentManager.findFragmentById(R.id.fl_questions) as? FillInTheBlankFragment
            fitbQuestionsFragment?.getAnswerFromAdapter(true)
            fitbQuestionsFragment?.setRightWrongAnswer()
            fitbQuestionsFragment?.incPosition()
        }

        setAnswersList()

    }

    /**
     * Counts timeline entries equal to rightButtonImage. For example, [right, cross, right,
     * neutral] gives 2. The cast throws if rv_timeline has no ImageViewAdapter yet.
     */
    private fun calculateScore(): Int {
        var score = 0
        val timelineAdapter = findViewById<RecyclerView>(R.id.rv_timeline)?.adapter as ImageViewAdapter
        for (image in timelineAdapter.mImageList) {
            if (image == mModuleBlankCategory.rightButtonImage) score++
        }
        return score
    }

    /**
     * pos must be a valid timeline index. The whole list is redrawn with notifyDataSetChanged
     * after one image is replaced.
     */
    fun updateTimeLine(pos: Int, isCorrect: Boolean) {
        mTimelineIndex = pos
        val timelineAdapter = findViewById<RecyclerView>(R.id.rv_timeline).adapter as ImageViewAdapter

        timelineAdapter.mImageList[pos] = if (isCorrect) mModuleBlankCategory.rightButtonImage else mModuleBlankCategory.crossButtonImage
        timelineAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the whole answer list for that question. questionPosition must be below the
     * question count.
     */
    fun setAnswer(questionPosition: Int, userSelectedAnswer: ArrayList<String>) {
        mUserSelectedAnswers[questionPosition] = userSelectedAnswer
    }

    /**
     * Builds the timeline with one neutral image per question (none if the list is null). The
     * adapter callback receives the clicked index.
     */
    private fun setAnswersList() {
        val list = ArrayList<String>()

            val questions = mModuleBlankCategory.activityMatchingModules
            if (questions != null) {
                for (i in questions) {
                    list.add(mModuleBlankCategory.neutralButtonImage)
                }
            }

        findViewById<RecyclerView>(R.id.rv_timeline).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_timeline).adapter = ImageViewAdapter(mModuleBlankCategory, mQuizType, list) {

            try {
                val activeQuestion = (findViewById<RecyclerView>(R.id.rv_timeline).adapter as ImageViewAdapter).getActiveQuestion()
                val fitbQuestionsFragment: FillInTheBlankFragment? =
                    supportFragmentManager.findFragmentById(R.id.fl_questions) as? FillInTheBlankFragment
                if (fitbQuestionsFragment != null) {
                    // An unanswered (neutral) entry opens only if it is the adapter's active
                    // question. An already-marked entry always opens, which lets answered
                    // questions be revisited.
                    if (list[it] == mModuleBlankCategory.neutralButtonImage) {
                        if (it == activeQuestion) {
                            fitbQuestionsFragment.mQuestionPosition = it
                            mTimelineIndex = it
                            fitbQuestionsFragment.loadQuestion()
                        }
                    } else {
                        fitbQuestionsFragment.mQuestionPosition = it
                        mTimelineIndex = it
                        fitbQuestionsFragment.loadQuestion()
                    }
                }

                // LEARN always enables Next. Otherwise, with 5 questions, Next is enabled only at
                // index 4 with a non-empty answer; index 2, or an empty answer at 4, disables it.
                val isNextEnabled= if(mQuizType == QuizType.LEARN.quizType) true else mTimelineIndex == list.size - 1 && !(mUserSelectedAnswers[mTimelineIndex] == arrayListOf<String>())
                setNextButtonVisibility(isNextEnabled)

            } catch (e: Exception) {
                // Errors such as a failed cast or an out-of-range index are logged and do not
                // crash the app.
                e.printStackTrace()
                Log.e("FITB", "Timeline exception: $e")
            }
        }
    }

    /**
     * Only non-LEARN modes store a score. The dialog shows "correct/total" and routes its buttons
     * to onRightClick/onLeftClick, onReplay and shareTakeQuizListener.
     */
    fun moveToNextLevel() {
        if (mQuizType != QuizType.LEARN.quizType) {
            saveScoreLocally(calculateScore())
        }
        val levelCompleteDialog = LevelCompleteDialog("Fill In The Blank Activity","${calculateScore()}/${mModuleBlankCategory.activityMatchingModules?.size}",mQuizType)
        levelCompleteDialog.iDialogDouble = this@FillInTheBlankActivity
        levelCompleteDialog.iDialogReplay = this@FillInTheBlankActivity
        levelCompleteDialog.iDialogRight = shareTakeQuizListener
        levelCompleteDialog.show(supportFragmentManager, "Fill In The Blank Activity")
    }

    /**
     * mInterstitialAd and stopInterstitialAd come from BaseActivity. The callback is attached
     * right after show() is called, and dismissing the ad clears it and starts loading another.
     */
    fun loadInterstitialAd() {
        if (mInterstitialAd != null && !stopInterstitialAd) {
            mInterstitialAd?.show(this@FillInTheBlankActivity)
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("TAG", "Ad was clicked.")
                }

                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("TAG", "Ad dismissed fullscreen content.")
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
            checkForInterstitialAd(AdSubType.BLANKS_NEXT)
        } else {
            Log.d("AdQuiz", "loadInterstitialAd() not loaded")
        }
    }

    /**
     * Appends one score entry to the stored "key_score_quiz" array and writes the whole list back,
     * so the history grows by one entry per call.
     */
    fun saveScoreLocally(totalCorrectAns: Int) {
        val heldScores = ArrayList<QuizScoreModel>()
        // heldScores is still empty here, so the default is a zero-length array, which means the
        // loop is skipped when nothing is stored yet.
        val emptyScores: Array<QuizScoreModel?> = arrayOfNulls(heldScores.size)
        val oldStoredScores = PowerPreference.getDefaultFile().getObject(
            "key_score_quiz",
            Array<QuizScoreModel?>::class.java,
            emptyScores
        )
        if (oldStoredScores.isNotEmpty()) {
            for (score in oldStoredScores) {
                // The cast throws if the stored array contains a null entry.
                heldScores.add(score as QuizScoreModel)
            }
        }
        // Formats the date as day-month-year and the time as 12-hour time with an AM/PM marker,
        // using the default locale.
        val currentDate: String = SimpleDateFormat("dd-MM-yyyy").format(Date())
        val currentTime: String = SimpleDateFormat("hh:mm a").format(Date())
        // Every play of the same category gets the same id, and earlier entries with that id are
        // kept, not replaced.
        val scoreId = "score_Quiz${mModuleModel.categories[mPosition].categoryId}"
        val numberOfQuestions = mQuizCategoryQuestions.size

        heldScores.add(
            QuizScoreModel(
                scoreId,
                currentDate,
                currentTime,
                totalCorrectAns,
                numberOfQuestions
            )
        )
        PowerPreference.getDefaultFile().put("key_score_quiz", heldScores)
    }

    /**
     * LEARN shares the paragraph with orignalText, QUIZ shares it with missingText, and SCORES
     * shares "correct/total". Any other type shares an empty string. Exceptions, for example from
     * blankModel when no fragment is attached, are printed and swallowed.
     */
    private fun share(quizType: Int) {
        try {
            var shareText = ""
            if (quizType == QuizType.LEARN.quizType) {
                shareText = getString(
                    R.string.share_message,
                    getString(R.string.learn_with_me),
                    getString(R.string.app_name),
                    getString(R.string.google_play_store_url, packageName)
                ) + "\nParagraph:\n" + blankModel().question + "\n\nSentence:\n" + blankModel().blank.orignalText
            } else if (quizType == QuizType.QUIZ.quizType) {
                shareText = getString(
                    R.string.share_message,
                    getString(R.string.help_me_solving),
                    getString(R.string.app_name),
                    getString(R.string.google_play_store_url, packageName)
                ) + "\nParagraph:\n" + blankModel().question + "\n\nSentence:\n" + blankModel().blank.missingText
            } else if (quizType == QuizType.SCORES.quizType) {
                val score = "${calculateScore()}/${mModuleBlankCategory.activityMatchingModules?.size}"
                shareText = getString(
                    R.string.share_message,
                    getString(R.string.can_you_beat_my_score),
                    getString(R.string.app_name),
                    getString(R.string.google_play_store_url, packageName)
                ) + "\nScore: $score"
            }
            AppUtility().shareUtility(this, shareText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In LEARN it dismisses the dialog and restarts the same level in QUIZ mode. In QUIZ it shares
     * the score and leaves the dialog open. Other modes do nothing.
     */
    private val shareTakeQuizListener = object : IDialogSingle {
        override fun onSingleClick(dialogInterface: DialogInterface) {
            if (mQuizType == QuizType.LEARN.quizType) {
                dialogInterface.dismiss()
                navigateToMe(this@FillInTheBlankActivity, mModuleModel,mPosition, QuizType.QUIZ.quizType)
                finish()
            } else if (mQuizType == QuizType.QUIZ.quizType) {
                share(QuizType.SCORES.quizType)
            }
        }
    }

    /**
     * Advances when a next level exists and is unlocked (no lockedGroupId, or the item is
     * purchased); otherwise it shows LevelLockDialog. For example, with 3 categories and mPosition
     * 2, 3 > 3 is false, so it goes to the exit dialog.
     */
    override fun onRightClick(dialogInterface: DialogInterface) {
        if (mModuleModel.categories.size > mPosition + 1) {
            if (mModuleModel.categories[mPosition + 1].lockedGroupId == null || isItemPurchased()) {
                mPosition++
                navigateToMe(this@FillInTheBlankActivity, mModuleModel, mPosition, mQuizType)
                finish()

            } else {
                val dialog = LevelLockDialog()
                dialog.iDialogSingle = this@FillInTheBlankActivity
                // The lock dialog stays open on its button and reports dismissal through
                // onDismissClick.
                dialog.dismissOnSingleClick = false
                dialog.iDialogDismissListener = this
                dialog.show(supportFragmentManager, "Fill In The Blank Activity")
            }
        } else {
            onBackPressed()
        }
    }

    /**
     * Restarts the current level with the same quiz type if it is unlocked. For any valid
     * mPosition the size check passes, so the lock test decides the outcome.
     */
    override fun onReplay(dialogInterface: DialogInterface) {
        if (mModuleModel.categories.size > mPosition) {
            if (mModuleModel.categories[mPosition].lockedGroupId == null || isItemPurchased()) {
                navigateToMe(this@FillInTheBlankActivity, mModuleModel, mPosition, mQuizType)
                finish()
            } else {
                val dialog = LevelLockDialog()
                dialog.iDialogSingle = this@FillInTheBlankActivity
                dialog.dismissOnSingleClick = false
                dialog.iDialogDismissListener = this
                dialog.show(supportFragmentManager, "Fill In The Blank Activity")
            }
        } else {
            onBackPressed()
        }
    }

    /**
     * Both the left button and dismissing the lock dialog lead to the exit dialog.
     */
    override fun onLeftClick(dialogInterface: DialogInterface) {
        onBackPressed()
    }

    override fun onDismissClick(dialogInterface: DialogInterface) {
        onBackPressed()
    }

    /**
     * Clears lockedGroupId on every category of this model, and navigateToMe passes the cleared
     * model on. The current level is not replayed: it advances, or opens the exit dialog on the
     * last level.
     */
    override fun OnItemSuccessfullyPurchased() {
        for (category in mModuleModel.categories) {
            category.lockedGroupId = null
        }
        if (mModuleModel.categories.size > mPosition + 1) {
            mPosition++
            navigateToMe(this, mModuleModel, mPosition, mQuizType)
            finish()

        } else {
            onBackPressed()
        }
    }

    /**
     * super is not called, so back never finishes the activity here; the exit dialog decides.
     */
    override fun onBackPressed() {
        showExitDialog(getString(R.string.levels))
    }

    /**
     * Disables Next only when enable is false and that question has no answer. For example,
     * enable=false with answer ["a"] still enables it.
     */
    fun disableButtons(questionPosition: Int, enable: Boolean){
        if(!enable && mUserSelectedAnswers[questionPosition] == arrayListOf<String>()){
            setNextButtonVisibility(false)
        }
        else{
            setNextButtonVisibility(true)
        }
    }
    /**
     * A disabled Next is dimmed to half opacity as well as made unclickable.
     */
    private fun setNextButtonVisibility(enable: Boolean){
        if(!enable){
            btnNext.isEnabled = false
            btnNext.alpha = 0.5f
        }
        else{
            btnNext.isEnabled = true
            btnNext.alpha = 1F
        }
    }

    fun setRightWrongAnswer(questionNumber : Int){

    }

}
