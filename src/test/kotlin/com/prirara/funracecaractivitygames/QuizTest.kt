/*
 * Walks the quiz module end to end on content with two quizzes of two questions each. openQuizList
 * goes from the start screen through the module list's second cell to the quiz category list,
 * where each row has Learn, Scores and Quiz buttons. The tests tap rows, answers and navigation
 * buttons through small helpers that idle the main looper. They read answers back from the
 * rv_answers list, and check the score rows kept in PowerPreference's default file under
 * key_score_quiz. Locks come from user.json or a quiz's own lockedGroupId and are lifted by
 * onPurchase. Some tests rewrite those files under filesDir before opening the list.
 */
package com.prirara.funracecaractivitygames

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.preference.PowerPreference
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.adapter.AdViewHolder
import com.prirara.funracecaractivitygames.activities.quizModule.LearnAndQuizActivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizCategoryActivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizScoresActivity
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.models.QuizScoreModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizTest {

    /** Start screen -> module list -> Quiz module (second cell). */
    private fun openQuizList(main: Activity = TestApp.start()): QuizCategoryActivity {
        main.findViewById<TextView>(R.id.btn_start).performClick()
        val modules = TestApp.next(main, ModuleActivity::class.java)
        TestApp.idle()
        // Position 1 is the module list's second cell, the quiz module.
        modules.findViewById<RecyclerView>(R.id.list_horizontal).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.itemIv).performClick()
        // Lets main-looper tasks due within a second run, so the click has started the category
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return TestApp.next(modules, QuizCategoryActivity::class.java).also { TestApp.idle() }
    }

    private fun row(list: Activity, pos: Int): View =
        list.findViewById<RecyclerView>(R.id.list_horizontal).findViewHolderForAdapterPosition(pos)!!.itemView

    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); TestApp.idle() }

    private fun answers(a: Activity) = a.findViewById<RecyclerView>(R.id.rv_answers)

    private fun answerTexts(a: Activity): List<String> = answers(a).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_answer).text.toString() }
    }

    private fun tapAnswer(a: Activity, i: Int) {
        // Tapping a whole answer row picks that answer.
        answers(a).findViewHolderForAdapterPosition(i)!!.itemView.performClick(); TestApp.idle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun lockDialogShown(a: Activity) =
        (a as AppCompatActivity).supportFragmentManager.fragments.any { it is LevelLockDialog }

    private fun storedScores(): List<QuizScoreModel> = PowerPreference.getDefaultFile()
        .getObject("key_score_quiz", Array<QuizScoreModel>::class.java, arrayOf()).toList()

    /** Plays the open QUIZ screen, tapping answer [picks][i] on question i, up to the result. */
    private fun play(quiz: LearnAndQuizActivity, vararg picks: Int) {
        // After the last question, btn_next leads to the result screen. So two picks finish a
        // two-question quiz.
        for (p in picks) { tapAnswer(quiz, p); click(quiz, R.id.btn_next) }
    }

    @Test
    fun quizListOpensLearnScoresAndQuizAndLocksTheSecondQuiz() {
        val list = openQuizList()
        val rv = list.findViewById<RecyclerView>(R.id.list_horizontal)
        assertEquals(3, rv.adapter!!.itemCount) // two quizzes and the ad row
        val first = row(list, 0)
        assertEquals(listOf("Learn", "Scores", "Quiz"), listOf(R.id.btn_quiz_category_learn,
            R.id.btn_quiz_category_scores, R.id.btn_quiz_category_quiz).map { first.findViewById<Button>(it).text.toString() })

        first.findViewById<View>(R.id.btn_quiz_category_learn).performClick()
        // The Learn button starts the question screen with LEARN's int in arg_quiz_type; Quiz does
        // the same with QUIZ.
        assertEquals(QuizType.LEARN.quizType, shadowOf(list).nextStartedActivity.getIntExtra("arg_quiz_type", -1))
        first.findViewById<View>(R.id.btn_quiz_category_scores).performClick()
        assertEquals(QuizScoresActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        first.findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        assertEquals(QuizType.QUIZ.quizType, shadowOf(list).nextStartedActivity.getIntExtra("arg_quiz_type", -1))

        // quiz 2 is locked by user.json: its buttons do nothing, its lock icon opens the lock dialog
        val second = row(list, 1)
        for (id in listOf(R.id.btn_quiz_category_learn, R.id.btn_quiz_category_scores, R.id.btn_quiz_category_quiz))
            second.findViewById<View>(id).performClick()
        // None of the locked row's three buttons starts an activity.
        assertNull(shadowOf(list).nextStartedActivity)
        first.findViewById<View>(R.id.lock).performClick(); TestApp.idle()
        // The unlocked first row's lock view shows nothing.
        assertFalse(lockDialogShown(list))
        second.findViewById<View>(R.id.lock).performClick(); TestApp.idle()
        assertTrue(lockDialogShown(list))
        // the back button closes it for good
        list.supportFragmentManager.fragments.filterIsInstance<LevelLockDialog>().single().dialog!!.onBackPressed()
        TestApp.idle()
        assertFalse(lockDialogShown(list))
    }

    @Test
    fun learnModeListsOnlyTheRightAnswersWithNextAndPrevious() {
        val list = openQuizList()
        row(list, 0).findViewById<View>(R.id.btn_quiz_category_learn).performClick()
        val learn = TestApp.next(list, LearnAndQuizActivity::class.java)
        TestApp.idle()
        assertEquals("Car colours", text(learn, R.id.moduleTitleTV))
        // The counter shows the current question over the total.
        assertEquals("1/2", text(learn, R.id.tv_question_count))
        assertEquals("What colour is this car?", text(learn, R.id.tv_question))
        // Learn mode lists only the right answer, so each question shows one row.
        assertEquals(listOf("Red"), answerTexts(learn))
        click(learn, R.id.btn_next)
        assertEquals("2/2", text(learn, R.id.tv_question_count))
        assertEquals(listOf("Blue"), answerTexts(learn))
        click(learn, R.id.btn_previous)
        assertEquals("1/2", text(learn, R.id.tv_question_count))
        assertEquals(listOf("Red"), answerTexts(learn))
        // next past the last question asks to leave
        click(learn, R.id.btn_next); click(learn, R.id.btn_next)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun quizModeCountsReviewsStoresTheScoreAndNextLevelNeedsThePurchase() {
        val list = openQuizList()
        row(list, 0).findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        val quiz = TestApp.next(list, LearnAndQuizActivity::class.java)
        TestApp.idle()
        assertEquals(listOf("Red", "Blue"), answerTexts(quiz))
        // Next stays disabled until an answer is picked.
        assertFalse(quiz.findViewById<View>(R.id.btn_next).isEnabled)
        play(quiz, 0, 0) // right, then wrong
        assertEquals("Total 2 Questions", text(quiz, R.id.tv_total_question))
        assertEquals("1", text(quiz, R.id.tv_right_count))
        assertEquals("1", text(quiz, R.id.tv_wrong_count))
        val stored = storedScores().single()
        // The stored row names the quiz as score_Quiz plus its quizId, with 1 right out of 2
        // questions.
        assertEquals(listOf("score_Quiz101", 1, 2), listOf(stored.score_quizID, stored.correctAnswer, stored.totalQuestions))

        // review: the pick and the right answer are opaque, the other dimmed
        click(quiz, R.id.btn_review_answers)
        assertEquals(QuizType.REVIEW.quizType, quiz.quizType)
        assertEquals(listOf(1f, 0.5f), (0..1).map { answers(quiz).getChildAt(it).alpha }) // picked right Red; Blue
        // Steps through both reviewed questions back to the result, whose counts are unchanged.
        click(quiz, R.id.btn_next); click(quiz, R.id.btn_next)
        assertEquals("1", text(quiz, R.id.tv_right_count))
        assertEquals(1, storedScores().size) // a review's result stores no score

        // next level: quiz 2 is locked, unpaid -> lock dialog; the store's report opens it
        click(quiz, R.id.btn_next_level)
        assertTrue(lockDialogShown(quiz))
        assertNull(shadowOf(quiz).nextStartedActivity)
        quiz.onPurchase()
        // onPurchase opens the level that was waiting, in QUIZ mode.
        val next = TestApp.next(quiz, LearnAndQuizActivity::class.java)
        TestApp.idle()
        assertEquals("Traffic lights", text(next, R.id.moduleTitleTV))
        assertEquals(QuizType.QUIZ.quizType, next.quizType)
    }

    @Test
    fun scoresScreenShowsTheStoredRowsOfThatQuiz() {
        val list = openQuizList()
        row(list, 0).findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        val quiz = TestApp.next(list, LearnAndQuizActivity::class.java)
        TestApp.idle()
        play(quiz, 0, 1)
        row(list, 0).findViewById<View>(R.id.btn_quiz_category_scores).performClick()
        val scores = TestApp.next(list, QuizScoresActivity::class.java)
        TestApp.idle()
        val rows = scores.findViewById<RecyclerView>(R.id.rv_scores)
        assertEquals(1, rows.adapter!!.itemCount)
        // Picks 0 then 1 were both right, so the row shows 2 / 2.
        assertEquals("2 / 2", rows.getChildAt(0).findViewById<TextView>(R.id.tv_question).text.toString())
        // The row shows the stored date text as it is.
        assertEquals(storedScores().single().date, rows.getChildAt(0).findViewById<TextView>(R.id.tv_date).text.toString())
    }

    /**
     * A locked row's buttons get no click listener, so this tells locked rows from open ones
     * without starting anything.
     */
    private fun opensSomething(row: View, id: Int): Boolean = row.findViewById<View>(id).hasOnClickListeners()

    private fun scoreRows(list: QuizCategoryActivity, pos: Int): List<String> {
        row(list, pos).findViewById<View>(R.id.btn_quiz_category_scores).performClick()
        val rv = TestApp.next(list, QuizScoresActivity::class.java).also { TestApp.idle() }.findViewById<RecyclerView>(R.id.rv_scores)
        // The same QuizScoresActivity is opened each time, and the rows are read in stored order.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_question).text.toString() }
    }

    private fun playQuiz(list: QuizCategoryActivity, pos: Int, vararg picks: Int) {
        row(list, pos).findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        play(TestApp.next(list, LearnAndQuizActivity::class.java).also { TestApp.idle() }, *picks)
    }

    @Test
    fun quizLockComesFromTheQuizJsonElseFromUserJsonSubFolderNumber() {
        val main = TestApp.start()
        // quiz 2 carries its own lockedGroupId; user.json's locked item now names sub-folder 1
        val quizzes = File(main.filesDir, "Module/2/quiz/quizzes.json")
        // Inserts a lockedGroupId into quiz 2 right after its quizId. This relies on the exact
        // text "quizId": 102,, and any other formatting leaves the file unchanged.
        quizzes.writeText(quizzes.readText().replace("\"quizId\": 102,", "\"quizId\": 102, \"lockedGroupId\": \"g2\","))
        val user = File(main.filesDir, "user.json")
        // Points user.json's locked entry at sub-folder 1 instead of 2.
        user.writeText(user.readText().replace("\"subFolderNum\": \"2\"", "\"subFolderNum\": \"1\""))
        val list = openQuizList(main)
        // Both rows are locked: the first by user.json's sub-folder 1, the second by its own
        // lockedGroupId.
        for (pos in 0..1) assertFalse(opensSomething(row(list, pos), R.id.btn_quiz_category_quiz))
        // with user.json's entry on sub-folder 3, the first quiz is free and the second still locked by its JSON
        user.writeText(user.readText().replace("\"subFolderNum\": \"1\"", "\"subFolderNum\": \"3\""))
        val list2 = openQuizList(main)
        assertTrue(opensSomething(row(list2, 0), R.id.btn_quiz_category_quiz))
        assertFalse(opensSomething(row(list2, 1), R.id.btn_quiz_category_quiz))
        // the store's report of a purchase opens every quiz
        list2.onPurchase(); TestApp.idle()
        assertTrue(opensSomething(row(list2, 1), R.id.btn_quiz_category_quiz))
    }

    @Test
    fun resultCountsEachQuestionByItsLastPick() {
        val list = openQuizList()
        row(list, 0).findViewById<View>(R.id.btn_quiz_category_quiz).performClick()
        val quiz = TestApp.next(list, LearnAndQuizActivity::class.java)
        TestApp.idle()
        // Two taps on the first question; only the last pick, the right one, counts.
        tapAnswer(quiz, 1); tapAnswer(quiz, 0) // wrong, then right
        click(quiz, R.id.btn_next)
        tapAnswer(quiz, 1) // right
        click(quiz, R.id.btn_previous)
        // Going back keeps the earlier pick, so Next is enabled without a new tap.
        assertTrue(quiz.findViewById<View>(R.id.btn_next).isEnabled)
        tapAnswer(quiz, 1) // changed to wrong
        // The first tap moves to question 2 and the second reaches the result. That gives question
        // 1 wrong and question 2 right, so 1 and 1.
        click(quiz, R.id.btn_next); click(quiz, R.id.btn_next)
        assertEquals(listOf("1", "1"), listOf(text(quiz, R.id.tv_right_count), text(quiz, R.id.tv_wrong_count)))
    }

    @Test
    fun everyQuizResultAddsARowAndEachQuizListsOnlyItsOwnRows() {
        val list = openQuizList()
        // Picks 0,1 score 2 and picks 1,0 score 0, both on quiz 1.
        playQuiz(list, 0, 0, 1)
        playQuiz(list, 0, 1, 0)
        // Quiz 2 is locked until this, so its row would not open otherwise.
        list.onPurchase(); TestApp.idle()
        playQuiz(list, 1, 0, 0)
        assertEquals(listOf("score_Quiz101" to 2, "score_Quiz101" to 0, "score_Quiz102" to 1),
            storedScores().map { it.score_quizID to it.correctAnswer })
        // Each quiz's scores screen lists only rows with its own id, in the order they were
        // stored.
        assertEquals(listOf("2 / 2", "0 / 2"), scoreRows(list, 0))
        assertEquals(listOf("1 / 2"), scoreRows(list, 1))
    }

    @Test
    fun quizListWithQurekaEnabledShowsTheQurekaRow() {
        try {
            // Everything runs inside try so the flag below is reset even when an assertion fails.
            val main = TestApp.start()
            // the ads config answer the app's own network callback receives
            main.onSuccess("{\"adsEnabled\": true, \"qurekaEnabled\": true}", "adsconfig/")
            val list = openQuizList(main)
            val rv = list.findViewById<RecyclerView>(R.id.list_horizontal)
            // Position 2, the row after the two quizzes, must report view type 3 and bind as an
            // AdViewHolder.
            assertEquals(3, rv.adapter!!.getItemViewType(2))
            assertTrue(rv.findViewHolderForAdapterPosition(2) is AdViewHolder)
        } finally {
            // Constants.IS_QUREKA is shared across tests, so it is put back to false here.
            Constants.IS_QUREKA = false
        }
    }
}
