/*
 * Robolectric tests that drive the Blanks module from the start screen. openLevels taps Start and
 * the third module tile to reach the level list. The helpers read the answer boxes, type through
 * the app's KeyboardBottomSheet, read the timeline of tick images, and read the scores saved under
 * "key_score_quiz". The tests cover learn mode, quiz scoring, letter case, the locked level 2
 * reached through onPurchase, replay on the last level, rebuilding a level from saved state, and
 * joinAllBlanks.
 */
package com.prirara.funracecaractivitygames

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.preference.PowerPreference
import com.prirara.funracecaractivitygames.activities.FillInTheBlankModule.FillInTheBlankActivity
import com.prirara.funracecaractivitygames.activities.FillInTheBlankModule.FillInTheBlankCategoryActivity
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizScoresActivity
import com.prirara.funracecaractivitygames.adapter.ImageViewAdapter
import com.prirara.funracecaractivitygames.dialogs.KeyboardBottomSheet
import com.prirara.funracecaractivitygames.dialogs.LevelCompleteDialog
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.models.QuizScoreModel
import com.prirara.funracecaractivitygames.models.joinAllBlanks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J14-J17 and J13 for blanks, from the start screen through the Blanks module (3). */
@RunWith(RobolectricTestRunner::class)
class BlanksTest {

    /**
     * Robolectric's paused main looper runs only what falls due within the given time, so delayed
     * work is let through explicitly.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** start -> module list -> Blanks -> its level list */
    private fun openLevels(): FillInTheBlankCategoryActivity {
        val main = TestApp.start()
        main.findViewById<TextView>(R.id.btn_start).performClick()
        val modules = TestApp.next(main, ModuleActivity::class.java)
        TestApp.idle()
        // Position 2 is the Blanks module; the !! fails the test when that tile has not been laid
        // out.
        modules.findViewById<RecyclerView>(R.id.list_horizontal).findViewHolderForAdapterPosition(2)!!
            .itemView.findViewById<View>(R.id.itemIv).performClick()
        // Lets delayed work started by the tap, up to one second, run before the next activity is
        // read.
        idleFor(1000)
        return TestApp.next(modules, FillInTheBlankCategoryActivity::class.java).also { TestApp.idle() }
    }

    /**
     * Row i of the level list; the !! fails when that row is not laid out.
     */
    private fun row(levels: Activity, i: Int): View =
        levels.findViewById<RecyclerView>(R.id.list_horizontal).findViewHolderForAdapterPosition(i)!!.itemView

    private fun play(from: Activity) = TestApp.next(from, FillInTheBlankActivity::class.java).also { TestApp.idle() }

    /**
     * Answer boxes are the EditTexts inside each FlexboxLayout row of rv_answer, flattened in
     * order; other children are skipped.
     */
    private fun boxes(play: Activity): List<EditText> {
        val rv = play.findViewById<RecyclerView>(R.id.rv_answer)
        return (0 until rv.childCount).flatMap { i ->
            val flex = rv.getChildAt(i) as FlexboxLayout
            (0 until flex.childCount).mapNotNull { flex.getChildAt(it) as? EditText }
        }
    }

    /**
     * Sends a real down and up at the view's centre through the activity rather than performClick,
     * so touch handling runs. For a view at (100, 200) sized 40 by 20 the touch lands at (120,
     * 210).
     */
    private fun tapView(activity: Activity, view: View) {
        val loc = IntArray(2).also { view.getLocationOnScreen(it) }
        val x = loc[0] + view.width / 2f
        val y = loc[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        idleFor(300)
    }

    /** Taps the box at [box] and presses [keys] on the app's keyboard, then Done. */
    private fun type(play: FillInTheBlankActivity, box: Int, vararg keys: String) {
        tapView(play, boxes(play)[box])
        // single() fails the test unless exactly one keyboard sheet is showing.
        val sheet = play.supportFragmentManager.fragments.filterIsInstance<KeyboardBottomSheet>().single()
        // Done is always pressed last. The keyboard list is read again for each key, so later keys
        // are matched against the buttons shown then; first() throws when no button has that
        // label.
        for (key in keys.toList() + "Done") {
            val rv = sheet.requireView().findViewById<RecyclerView>(R.id.rv_keyboard)
            (0 until rv.childCount).map { rv.getChildAt(it) as Button }.first { it.text == key }.performClick()
            idleFor(300)
        }
    }

    private fun next(play: Activity) {
        play.findViewById<View>(R.id.btn_next).performClick()
        TestApp.idle()
    }

    /**
     * A copy of the image names at that moment, so later moves do not change it.
     */
    private fun timeline(play: Activity) =
        (play.findViewById<RecyclerView>(R.id.rv_timeline).adapter as ImageViewAdapter).mImageList.toList()

    private fun complete(play: FillInTheBlankActivity) =
        play.supportFragmentManager.fragments.filterIsInstance<LevelCompleteDialog>().single()

    /**
     * An absent key reads as an empty list.
     */
    private fun scores(): List<QuizScoreModel> =
        PowerPreference.getDefaultFile().getObject("key_score_quiz", Array<QuizScoreModel>::class.java, emptyArray()).toList()

    /** The rows the Scores button of level [i] shows, as "correct / total". */
    private fun scoresScreen(levels: FillInTheBlankCategoryActivity, i: Int): List<String> {
        row(levels, i).findViewById<View>(R.id.btn_quiz_category_scores).performClick()
        val screen = TestApp.next(levels, QuizScoresActivity::class.java)
        TestApp.idle()
        val rv = screen.findViewById<RecyclerView>(R.id.rv_scores)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_question).text.toString() }
    }

    @Test
    fun learnShowsTheAnswersAndLeadsToTheQuiz() {
        val levels = openLevels()
        // Level 1 is open and level 2 shows its lock.
        assertEquals(View.GONE, row(levels, 0).findViewById<View>(R.id.lock).visibility)
        assertEquals(View.VISIBLE, row(levels, 1).findViewById<View>(R.id.lock).visibility)
        row(levels, 0).findViewById<View>(R.id.btn_quiz_category_learn).performClick()
        val learn = play(levels)
        assertEquals("Level 1", learn.findViewById<TextView>(R.id.heading).text.toString())
        // Learn mode fills in the answer and disables the boxes.
        assertEquals(listOf("r", "e", "d"), boxes(learn).map { it.text.toString() })
        assertFalse(boxes(learn)[0].isEnabled)
        next(learn)
        assertEquals(listOf("4"), boxes(learn).map { it.text.toString() })
        next(learn)

        // Both questions of level 1 count as right in learn mode.
        assertEquals(listOf("tick-right.png", "tick-right.png"), timeline(learn))
        val dialog = complete(learn)
        // Learn mode shows no score and saves none.
        assertEquals(View.GONE, dialog.tvScore!!.visibility)
        assertTrue(scores().isEmpty())
        dialog.rightBtn!!.performClick() // take the quiz
        val quiz = play(learn)
        assertEquals("Level 1", quiz.findViewById<TextView>(R.id.heading).text.toString())
        assertEquals(listOf("", "", ""), boxes(quiz).map { it.text.toString() })
        // The quiz starts with empty boxes, and Next stays disabled until every box is filled.
        assertFalse(quiz.findViewById<View>(R.id.btn_next).isEnabled)
    }

    @Test
    fun quizTypedOnTheKeyboardIsMarkedScoredAndShownInScores() {
        val levels = openLevels()
        row(levels, 0).findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        val quiz = play(levels)
        // Typing starts at box 0 and fills the following boxes in order, as the next assertion
        // checks.
        type(quiz, 0, "r", "e", "d")
        assertEquals(listOf("r", "e", "d"), boxes(quiz).map { it.text.toString() })
        assertTrue(quiz.findViewById<View>(R.id.btn_next).isEnabled)
        next(quiz)
        assertEquals("How many wheels does a car have?", quiz.findViewById<TextView>(R.id.question).text.toString())
        // "5" is a wrong answer, so the timeline ends with a wrong tick.
        type(quiz, 0, "5")
        next(quiz)

        assertEquals(listOf("tick-right.png", "tick-wrong.png"), timeline(quiz))
        assertTrue(complete(quiz).tvScore!!.text.endsWith("1/2"))
        TestApp.waitForImage(complete(quiz).backgroundIv!!) // the white score needs its background
        // One score is saved, with id "score_Quiz11", 1 right out of 2.
        assertEquals(listOf("score_Quiz11" to (1 to 2)), scores().map { it.score_quizID to (it.correctAnswer to it.totalQuestions) })
        assertEquals(listOf("1 / 2"), scoresScreen(levels, 0))
    }

    @Test
    fun typedLettersCountOnlyWhenEveryBoxIsFilledAndCaseDoesNotMatter() {
        val levels = openLevels()
        row(levels, 0).findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        val quiz = play(levels)
        // After the shift key the capitals R and E go into the first two boxes, and the third
        // stays empty.
        type(quiz, 0, "⇪", "R", "E")
        assertFalse(quiz.findViewById<View>(R.id.btn_next).isEnabled) // one box still empty
        // Filling box 2 enables Next, and the timeline later marks the capitals as right.
        type(quiz, 2, "⇪", "D")
        assertTrue(quiz.findViewById<View>(R.id.btn_next).isEnabled)
        next(quiz)
        type(quiz, 0, "4")
        next(quiz)
        assertEquals(listOf("tick-right.png", "tick-right.png"), timeline(quiz))

        // on to the locked level 2 through the store's report of a purchase; its score is kept
        // beside level 1's, and each level's Scores shows its own
        complete(quiz).nextBtn!!.performClick()
        TestApp.idle()
        // Checks that exactly one lock dialog for level 2 is showing before onPurchase is called
        // directly.
        quiz.supportFragmentManager.fragments.filterIsInstance<LevelLockDialog>().single()
        quiz.onPurchase()
        val level2 = play(quiz)
        assertEquals("Level 2", level2.findViewById<TextView>(R.id.heading).text.toString())
        type(level2, 0, "b", "l", "u", "e")
        next(level2)
        type(level2, 0, "4")
        next(level2)
        // Level 1 got 2 right and level 2 got 1 right, each kept under its own id.
        assertEquals(listOf("score_Quiz11" to 2, "score_Quiz12" to 1), scores().map { it.score_quizID to it.correctAnswer })
        // Level 1's Scores shows only its own result.
        assertEquals(listOf("2 / 2"), scoresScreen(levels, 0))
    }

    @Test
    fun replayOnTheLastLevelReplaysItAndAPurchaseThereStaysOnIt() {
        val levels = openLevels()
        row(levels, 0).findViewById<View>(R.id.btn_quiz_category_learn).performClick()
        val level1 = play(levels)
        next(level1)
        next(level1)
        complete(level1).nextBtn!!.performClick()
        TestApp.idle()
        // onPurchase is called while level 2's lock dialog shows, which opens level 2.
        level1.onPurchase() // the store's report, from the lock dialog of level 2
        val level2 = play(level1)
        next(level2)
        next(level2)
        // Replay on the last level starts that same level again.
        complete(level2).reloadBtn!!.performClick()
        TestApp.idle()
        val again = play(level2)
        assertEquals("Level 2", again.findViewById<TextView>(R.id.heading).text.toString())

        again.onPurchase()
        TestApp.idle()
        // A purchase on the last level starts no activity, so nextStartedActivity is null.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    /** Builds the level [from] started, lets [use] play it, then builds it anew from the state it saved, as after the system ended the app in the background. */
    private fun restored(from: Activity, use: (FillInTheBlankActivity) -> Unit): FillInTheBlankActivity {
        // The Intent the level list started is reused for both builds, so the rebuilt level has
        // the same extras.
        val intent = shadowOf(from).nextStartedActivity
        val first = Robolectric.buildActivity(FillInTheBlankActivity::class.java, intent).setup()
        TestApp.idle()
        use(first.get())
        // The first instance's state is saved after use has run and then handed to the second
        // build's setup.
        val state = Bundle().also { first.saveInstanceState(it) }
        return Robolectric.buildActivity(FillInTheBlankActivity::class.java, intent).setup(state).get().also { TestApp.idle() }
    }

    @Test
    fun levelCompleteDialogAndKeyboardComeBackWhenTheLevelIsRestored() {
        val levels = openLevels()
        row(levels, 0).findViewById<View>(R.id.btn_quiz_category_learn).performClick()
        // complete() fails unless the rebuilt level shows exactly one level complete dialog.
        complete(restored(levels) { next(it); next(it); complete(it) })
        row(levels, 0).findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        // The keyboard opened by tapping a box must show again in the rebuilt quiz.
        val quiz = restored(levels) { tapView(it, boxes(it)[0]) }
        quiz.supportFragmentManager.fragments.filterIsInstance<KeyboardBottomSheet>().single()
    }

    @Test
    fun joinAllBlanksMergesTheBlankWordsIntoOne() {
        // A text with a single blank stays as it is; the next two lines show the merged forms the
        // test expects.
        assertEquals("The car is ___", joinAllBlanks("The car is ___"))
        assertEquals("a ___ c", joinAllBlanks("a __ b _ c"))
        assertEquals("A car has __ wheels", joinAllBlanks("A car has _ _ wheels"))
    }
}
