package com.prirara.funracecaractivitygames

import android.app.Activity
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleSubCategoryAcivity
import com.prirara.funracecaractivitygames.activities.matchingActivity.MatchingActivity
import com.prirara.funracecaractivitygames.customViews.DrawView
import com.prirara.funracecaractivitygames.dialogs.LevelCompleteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** J9: lines are drawn with touch events at the item images' real screen positions. */
@RunWith(RobolectricTestRunner::class)
class MatchingTest {

    /**
     * Left and right lists of the matching screen, under their layout ids.
     */
    private val left = R.id.recyclerAlphabet
    private val right = R.id.recyclerAnimal

    /** Taps a cell of a module grid and lets its explosion animation end. */
    private fun tap(list: RecyclerView, pos: Int) {
        // No scrolling here, so the cell must already be on screen; otherwise the holder is null
        // and the !! fails.
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.itemIv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** start -> module list -> Matching (module 4) -> its activity list */
    private fun openActivityList(main: Activity = TestApp.start()): ModuleSubCategoryAcivity {
        main.findViewById<TextView>(R.id.btn_start).performClick()
        val modules = TestApp.next(main, ModuleActivity::class.java)
        TestApp.idle()
        // Cell 3 is Matching. It has one category, so the sub-category list opens straight away.
        tap(modules.findViewById(R.id.list_horizontal), 3)
        return TestApp.next(modules, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
    }

    /** The matching screen [from] started, once both lists show their images. */
    private fun game(from: Activity): MatchingActivity {
        val game = TestApp.next(from, MatchingActivity::class.java)
        // Screen positions are only meaningful once both lists have two rows with measured images;
        // before that, touches would land in the wrong place.
        TestApp.waitFor {
            listOf(left, right).all { id ->
                val rv = game.findViewById<RecyclerView>(id)
                rv.childCount == 2 && (0..1).all { rv.getChildAt(it).findViewById<ImageView>(R.id.iv_row_matching).height > 0 }
            }
        }
        return game
    }

    private fun labels(game: Activity, list: Int): List<String> {
        val rv = game.findViewById<RecyclerView>(list)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_row_matching).text.toString() }
    }

    /** Screen centre of the image of the item at [i] of [list]. */
    private fun image(game: Activity, list: Int, i: Int): PointF {
        val iv = game.findViewById<RecyclerView>(list).getChildAt(i).findViewById<ImageView>(R.id.iv_row_matching)
        val loc = IntArray(2).also { iv.getLocationOnScreen(it) }
        // Location plus half the size, e.g. an 80x80 image at (40, 200) has its centre at (80,
        // 240).
        return PointF(loc[0] + iv.width / 2f, loc[1] + iv.height / 2f)
    }

    /** The right item whose label names the colour of the left item at [i] ("Red car" -> "Red"). */
    private fun partner(game: Activity, i: Int) = labels(game, right).indexOf(labels(game, left)[i].removeSuffix(" car"))

    private fun draw(game: Activity, from: PointF, to: PointF) {
        // All three events share one down time, so they form one gesture: down on the start, move
        // to the end, lift there.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach { (a, p) ->
            game.dispatchTouchEvent(MotionEvent.obtain(t, t, a, p.x, p.y, 0))
        }
        TestApp.idle()
    }

    private fun match(game: Activity, i: Int) = draw(game, image(game, left, i), image(game, right, partner(game, i)))

    /** Lines the DrawView keeps on screen. */
    private fun lines(game: Activity): Int {
        // Reads the private field by reflection; renaming it breaks this only at run time.
        val field = DrawView::class.java.getDeclaredField("mPathList").also { it.isAccessible = true }
        return (field.get(game.findViewById(R.id.draw_view)) as List<*>).size
    }

    private fun completeDialog(game: MatchingActivity) =
        game.supportFragmentManager.findFragmentByTag("Matching Activity") as? LevelCompleteDialog

    @Test
    fun matchedLinesCompleteTheLevelThenReplayAndNextOpenTheLevels() {
        val list = openActivityList()
        // Without the purchase, Next at the end could not open the second activity.
        list.onPurchase() // the store's report: the second, locked activity opens too
        TestApp.idle()
        tap(list.findViewById(R.id.list_horizontal), 0)
        var game = game(list)
        assertEquals(setOf("Red", "Blue"), labels(game, right).toSet())

        // With two right items, 1 - partner is the other one, e.g. partner 0 gives 1, which is a
        // wrong pair.
        draw(game, image(game, left, 0), image(game, right, 1 - partner(game, 0)))
        assertEquals(0, lines(game)) // a wrong pair is dropped
        match(game, 0)
        assertEquals(1, lines(game))
        assertNull(completeDialog(game))
        match(game, 1)
        assertEquals(2, lines(game))

        // Replay finishes this screen and starts the same one again, which game() reads from the
        // finishing screen.
        completeDialog(game)!!.replayBtn!!.performClick()
        assertTrue(game.isFinishing)
        game = game(game) // the same activity again
        assertEquals(setOf("Red", "Blue"), labels(game, right).toSet())
        assertEquals(0, lines(game))
        match(game, 0)
        match(game, 1)

        completeDialog(game)!!.nextBtn!!.performClick()
        game = game(game) // the second activity
        assertEquals(setOf("Red car", "Blue car"), labels(game, right).toSet())
    }

    @Test
    fun aFreeActivityAfterALockedOneOpensItself() {
        val main = TestApp.start()
        val activities = File(main.filesDir, "Module/4/activities.json")
        // Moves the lock from the second activity to the first, so tapping the second needs no
        // purchase. Both replacements need this exact spacing in the file.
        activities.writeText(activities.readText().replace("\"lockedGroupId\": \"second-item\", ", "")
            .replace("\"activityId\": 1,", "\"activityId\": 1, \"lockedGroupId\": \"first-item\","))
        val list = openActivityList(main)
        tap(list.findViewById(R.id.list_horizontal), 1)
        assertEquals(setOf("Red car", "Blue car"), labels(game(list), right).toSet())
    }

    @Test
    fun eachLineIsJudgedOnItsOwnAndAMatchedItemTakesNoSecondLine() {
        val list = openActivityList()
        tap(list.findViewById(R.id.list_horizontal), 0)
        val game = game(list)

        // from the label under the first left image (its row, not its image) to its partner:
        // not drawn; then a stray line from the other left image into empty space
        val label = game.findViewById<RecyclerView>(left).getChildAt(0).findViewById<TextView>(R.id.tv_row_matching)
        val loc = IntArray(2).also { label.getLocationOnScreen(it) }
        draw(game, PointF(loc[0] + label.width / 2f, loc[1] + label.height / 2f), image(game, right, partner(game, 0)))
        // The end point is near the bottom of the window, below every image, so the line ends on
        // no item.
        draw(game, image(game, left, 1), PointF(image(game, right, 0).x, game.window.decorView.height - 10f))
        assertEquals(0, lines(game))

        match(game, 0)
        match(game, 0) // the matched left item takes no second line
        assertEquals(1, lines(game))
        assertNull(completeDialog(game))

        // drawn the other way, from the right item to its left partner
        draw(game, image(game, right, partner(game, 1)), image(game, left, 1))
        assertEquals(2, lines(game))
        assertNotNull(completeDialog(game))
    }
}
