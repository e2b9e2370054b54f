/*
 * Shows the saved quiz scores of one category on a screen styled from configuration data.
 * navigateToMe packs two optional models, a position and a quiz type into an Intent. onCreate
 * unpacks them, loads the root manifest and the result screen model, then runs setOrientedData,
 * initialize and setAdapter in that order. setAdapter reads every stored score from one preference
 * key and keeps only those whose id matches the quiz category or, when no quiz model was passed,
 * the blank category at the same position. onConfigurationChanged shows the layout again and
 * reapplies styling.
 */
package com.prirara.funracecaractivitygames.activities.quizModule

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.preference.PowerPreference
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.adapter.QuizScoreAdapter
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.Category
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.ModuleQuizCategory
import com.prirara.funracecaractivitygames.models.QuizCategory
import com.prirara.funracecaractivitygames.models.QuizScoreModel
import com.prirara.funracecaractivitygames.models.ScreenModel
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.setBackgroundFromFile
import com.prirara.funracecaractivitygames.utility.setForMuteImage
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

class QuizScoresActivity : BaseActivity() {

    /**
     * When non-null, setAdapter filters by this model's quiz category; otherwise it falls back to
     * mBlankModel.
     */
    private var mQuizModuleModel: ModuleQuizCategory? = null
    private var mBlankModel: ModuleCategory? = null

    /**
     * Taken from the QuizType extra's quizType; stays -1 when extras are missing, and the cast
     * gives null and so -1 when that extra is absent.
     */
    var quizType: Int = -1

    /**
     * Index into the category list of whichever model is used; Bundle.getInt gives 0 if the key is
     * absent, so -1 remains only when there are no extras at all.
     */
    private var mPosition: Int = -1
    private var mRootManifest: Manifest? = null
    /**
     * Assigned in onCreate before initialize and setAdapter read quizScoreScreen from it.
     */
    lateinit var mScreenModel: ScreenModel

    companion object {

        private const val ARG_MODEL = "arg_model"
        private const val ARG_BLANK_MODEL = "arg_blank_model"
        private const val ARG_POSITION = "arg_position"
        private const val ARG_QUIZ_TYPE = "arg_quiz_type"

        /**
         * Extras are read back with getSerializable in onCreate, so keys and types must match on
         * both sides; either model may be null, but setAdapter needs the one it picks to be
         * non-null.
         */
        fun navigateToMe(
            context: Context,
            blankModuleModel: ModuleCategory?,
            quizModuleModel: ModuleQuizCategory?,
            selectedQuizCategoryPosition: Int,
            quizType: QuizType
        ) {
            val intent = Intent(context, QuizScoresActivity::class.java)
            intent.putExtra(ARG_MODEL, quizModuleModel)
            intent.putExtra(ARG_BLANK_MODEL, blankModuleModel)
            intent.putExtra(ARG_POSITION, selectedQuizCategoryPosition)
            intent.putExtra(ARG_QUIZ_TYPE, quizType)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_scores)
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking(
            "Screen_Hierarchy",
            "",
            false,
            firebaseAnalytics
        )
        intent.extras?.let {
            mQuizModuleModel = it.getSerializable(ARG_MODEL) as ModuleQuizCategory?
            mBlankModel = it.getSerializable(ARG_BLANK_MODEL) as ModuleCategory?
            quizType = (it.getSerializable(ARG_QUIZ_TYPE) as QuizType?)?.quizType ?: -1
            mPosition = it.getInt(ARG_POSITION)
        }
        // initialize and setAdapter dereference this with !!, so a null manifest throws there.
        mRootManifest = rootManifest(this)

        mScreenModel = resultScreen(this)

        setOrientedData()
        initialize()
        setAdapter()
    }

    /**
     * Cases: device landscape with manifest "Landscape" locks landscape, applies margins, shows
     * the layout and returns; device portrait with "Landscape" hides the layout and requests
     * landscape; any other value or null shows it and locks portrait. The comparison is
     * case-sensitive.
     */
    private fun setOrientedData() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (((mRootManifest?.appOrientation != null) && mRootManifest?.appOrientation.equals(
                    "Landscape"
                ))
            ) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                setAccordingToLandScape()
                findViewById<RelativeLayout>(R.id.layout_quiz_score).visibility = View.VISIBLE
                return
            }

        }
        // Hidden by default so that only the branches below decide when it becomes visible.
        findViewById<RelativeLayout>(R.id.layout_quiz_score).visibility = View.INVISIBLE

        if (mRootManifest?.appOrientation != null) {
            if (!mRootManifest?.appOrientation.equals("Landscape")) {
                findViewById<RelativeLayout>(R.id.layout_quiz_score).visibility = View.VISIBLE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // stays hidden until the rotation to landscape arrives in onConfigurationChanged
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            findViewById<RelativeLayout>(R.id.layout_quiz_score).visibility = View.VISIBLE
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /*reapplying margins and view content when configuration is changed*/
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape margins are applied only on a landscape change; the layout is shown for either
        // orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setAccordingToLandScape()
        }
        findViewById<RelativeLayout>(R.id.layout_quiz_score).visibility = View.VISIBLE
        // Runs again so images, the back listener and text styles are set on the current views
        // after the change.
        initialize()

    }

    /**
     * Applies landscape dimension resources to the title, section row, score list and the two top
     * buttons; the mute and back buttons get mirrored argument orders so the two sit
     * symmetrically.
     */
    private fun setAccordingToLandScape() {
        val helper = LandscapeHelper(this)
        helper.setViewMargin(
            findViewById<TextView>(R.id.tv_score_title),
            0,
            R.dimen.landscape_40,
            0,
            R.dimen.landscape_20
        )

        helper.setViewMargin(
            findViewById<LinearLayout>(R.id.ll_section),
            R.dimen.landscape_30,
            0,
            R.dimen.landscape_30,
            R.dimen.landscape_10
        )

        helper.setViewMargin(
            findViewById<RecyclerView>(R.id.rv_scores),
            R.dimen.landscape_50,
            0,
            R.dimen.landscape_50,
            R.dimen.landscape_10
        )


        helper.setViewMargin(
            findViewById<ImageView>(R.id.muteUnMuteIv),
            R.dimen.landscap_score_margin_topBtns,
            R.dimen.margin,
            R.dimen.margin,
            R.dimen.margin
        )

        helper.setViewMargin(
            findViewById<ImageView>(R.id.backIv),
            R.dimen.margin,
            R.dimen.margin,
            R.dimen.landscap_score_margin_topBtns,
            R.dimen.margin
        )


    }


    private fun initialize() {

        // Uses the bundled "icon-back.png" when the manifest has no default back image, otherwise
        // the intro's previous-button image; both are loaded from the Assets folder under
        // fileDirectoryPath().
        val backImage =
            if (mRootManifest!!.defaultBackContentImage == null) "icon-back.png" else mRootManifest!!.intro.previousButton.image
        findViewById<ImageView>(R.id.backIv).apply {
            setImageFromFile(fileDirectoryPath() + "Assets/" + backImage)
            // Plays the selection sound and drops the last analytics item before going back.
            setOnClickListener {
                MusicUtility(this@QuizScoresActivity).onSelection()
                FirebaseAnalyticsTracking.removeLastItem()
                onBackPressed()
            }
        }

        findViewById<RelativeLayout>(R.id.layout_quiz_score).apply {
            setBackgroundFromFile(mScreenModel.quizScoreScreen.background)
        }

        findViewById<ImageView>(R.id.muteUnMuteIv).apply {
            setForMuteImage(this@QuizScoresActivity)
        }

        // The heading and the three column headers take their text and style from quizScoreScreen.
        findViewById<TextView>(R.id.tv_score_title).setStyle(
            mScreenModel.quizScoreScreen.heading.name,
            mScreenModel.quizScoreScreen.heading.style
        )

        findViewById<TextView>(R.id.tv_date).setStyle(
            mScreenModel.quizScoreScreen.sectionStyle.leftText.name,
            mScreenModel.quizScoreScreen.sectionStyle.leftText.style
        )

        findViewById<TextView>(R.id.tv_time).setStyle(
            mScreenModel.quizScoreScreen.sectionStyle.centerText.name,
            mScreenModel.quizScoreScreen.sectionStyle.centerText.style
        )

        findViewById<TextView>(R.id.tv_question).setStyle(
            mScreenModel.quizScoreScreen.sectionStyle.rightText.name,
            mScreenModel.quizScoreScreen.sectionStyle.rightText.style
        )
    }


    private fun setAdapter() {
        val scoreList = ArrayList<QuizScoreModel>()

        // Returned by getObject when the key is absent, so allScoreList is never null and the
        // filters below simply find nothing.
        val emptyScores = emptyArray<QuizScoreModel>()

        // all saved scores share one key; keep only those of the selected category
        val allScoreList = PowerPreference.getDefaultFile()
            .getObject(
                "key_score_quiz", Array<QuizScoreModel>::class.java,
                emptyScores
            )

        if (mQuizModuleModel != null) {
            if (allScoreList.isNotEmpty()) {
                allScoreList.forEach {
                    // Elements of the deserialized array may be null, so they are skipped.
                    if (it != null) {
                        // A quiz category with quizId 7 keeps only records whose id is
                        // "score_Quiz7".
                        if (it.score_quizID == "score_Quiz" + quizCategory().quizId) {
                            scoreList.add(it)
                        }
                    }
                }
            }
        } else {
            if (allScoreList.isNotEmpty()) {
                allScoreList.forEach {
                    if (it != null) {
                        // Same id scheme, built from the blank category's categoryId; an empty
                        // result list yields an empty RecyclerView.
                        if (it.score_quizID == "score_Quiz" + blankCategory().categoryId) {
                            scoreList.add(it)
                        }
                    }
                }
            }
        }

        val adapter =
            QuizScoreAdapter(this, scoreList, mScreenModel.quizScoreScreen, mRootManifest!!)

        // The list size does not change after the adapter is set.
        findViewById<RecyclerView>(R.id.rv_scores).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_scores).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_scores).layoutManager = LinearLayoutManager(this)
    }


    override fun onResume() {
        super.onResume()
        // Refreshes the mute icon each time the screen returns to the foreground so it matches the
        // current sound state.
        findViewById<ImageView>(R.id.muteUnMuteIv).setForMuteImage(this)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Ends the activity explicitly after the default back handling.
        finish()
    }

    fun quizCategory(): QuizCategory {
        // Throws if the model or its list is null, and throws an index error if mPosition lies
        // outside the list, for example -1.
        return mQuizModuleModel?.quizCategories?.get(mPosition)!!

    }

    fun blankCategory(): Category {
        // Same failure cases as quizCategory, applied to the blank model's categories.
        return mBlankModel?.categories?.get(mPosition)!!
    }

}
