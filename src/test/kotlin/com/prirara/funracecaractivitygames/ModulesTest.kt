/*
 * Robolectric tests of the module, category and sub-category list screens. They check which screen
 * each tapped cell starts and which extras it passes, or that a lock dialog appears and nothing
 * starts. modules() presses Start and returns the module list. tap clicks a cell and advances the
 * looper so the resulting start is recorded, and started reads that start and checks its target
 * class. Locks come from user.json in the files directory or from the content files. Calling
 * onPurchase, as the store's purchase report would, opens locked items.
 */
package com.prirara.funracecaractivitygames

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.activities.FillInTheBlankModule.FillInTheBlankCategoryActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ContentActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleCategoryActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleSubCategoryAcivity
import com.prirara.funracecaractivitygames.activities.matchingActivity.MatchingActivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizCategoryActivity
import com.prirara.funracecaractivitygames.activities.videoModule.VideoPlayerActivity
import com.prirara.funracecaractivitygames.adapter.GeneralModuleAdapter
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.models.ActivityMatchingModule
import com.prirara.funracecaractivitygames.models.AppAd
import com.prirara.funracecaractivitygames.models.CarouselModel
import com.prirara.funracecaractivitygames.models.ModuleCategory
import com.prirara.funracecaractivitygames.models.ModuleContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ModulesTest {

    private fun modules(): ModuleActivity {
        val main = TestApp.start()
        main.findViewById<TextView>(R.id.btn_start).performClick()
        return TestApp.next(main, ModuleActivity::class.java).also { TestApp.idle() }
    }

    /**
     * All three list screens are read through the same view id.
     */
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.list_horizontal)

    /**
     * Only CarouselModel entries are kept, so ad entries mixed into the adapter list are dropped
     * and cells indexes can differ from adapter positions after an ad.
     */
    private fun cells(activity: Activity) =
        (list(activity).adapter as GeneralModuleAdapter).mArrayList.filterIsInstance<CarouselModel>()

    /** Taps the icon of cell [pos] and lets the explosion animation run to its end. */
    private fun tap(activity: Activity, pos: Int) {
        list(activity).scrollToPosition(pos)
        TestApp.idle()
        list(activity).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.itemIv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun started(from: Activity, type: Class<*>): Intent {
        // The intent is taken off the queue, so a later call cannot see it again. The class-name
        // check fails the test when a different screen was started.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return intent
    }

    /**
     * Each screen adds its lock dialog under its own tag, for example "Module Activity" on the
     * module list and "SubCategory Activity" on the page list.
     */
    private fun lockDialogShown(activity: AppCompatActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) is LevelLockDialog

    @Test
    fun moduleListOpensEachModuleByItsTypeAndLockedOneAsksToUnlock() {
        val modules = modules()
        assertEquals(listOf("Stories", "Quiz", "Blanks", "Matching", "Videos"), cells(modules).map { it.itemText })
        // The sixth adapter entry, right after the five module cells, is an ad.
        assertTrue((list(modules).adapter as GeneralModuleAdapter).mArrayList[5] is AppAd)

        tap(modules, 0) // Html with two categories
        // Each module type starts a different screen and passes its data under a different extra
        // key, which is checked one by one here and below.
        assertEquals("1", (started(modules, ModuleCategoryActivity::class.java).getSerializableExtra("arg_module_model") as ModuleCategory).moduleId)
        tap(modules, 1)
        assertEquals("Module/2/", started(modules, QuizCategoryActivity::class.java).getStringExtra("semi_path"))
        tap(modules, 2)
        assertEquals("3", (started(modules, FillInTheBlankCategoryActivity::class.java).getSerializableExtra("arg_model") as ModuleCategory).moduleId)
        tap(modules, 3) // Matching with one category
        // Matching has one category, so the category screen is skipped and the sub-category list
        // is opened with that category's content.
        assertEquals("Match the colours", (started(modules, ModuleSubCategoryAcivity::class.java).getSerializableExtra("arg_content_value") as ModuleContent).categoryTitle.name)

        tap(modules, 4) // Video, locked by user.json
        assertTrue(lockDialogShown(modules, "Module Activity"))
        // A locked module shows the dialog and starts no screen, so the queue of started intents
        // is empty.
        assertNull(shadowOf(modules).nextStartedActivity)

        // a cell that showed an untitled item shows the title of the next item bound to it
        val adapter = list(modules).adapter as GeneralModuleAdapter
        // A holder is created and bound by hand so the same cell can be reused for two items in a
        // row.
        val holder = adapter.onCreateViewHolder(list(modules), 1)
        val stories = adapter.mArrayList[0] as CarouselModel
        // The model with an empty first argument is bound first. Binding the titled Stories item
        // afterwards must make the title visible again, so the bind has to set visibility in both
        // directions.
        adapter.mArrayList[0] = CarouselModel("", "Html", "1", null, null, null)
        adapter.onBindViewHolder(holder, 0)
        // The real item is put back into the list before the second bind reads it.
        adapter.mArrayList[0] = stories
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.itemTextViewTitle).visibility)
    }

    @Test
    fun categoryListOpensTheCategorysPagesOrItsOnlyPage() {
        val modules = modules()
        tap(modules, 0)
        val categories = TestApp.next(modules, ModuleCategoryActivity::class.java).also { TestApp.idle() }
        assertEquals(listOf("Fast cars", "Traffic"), cells(categories).map { it.itemText })

        tap(categories, 0) // two pages
        val sub = started(categories, ModuleSubCategoryAcivity::class.java)
        assertEquals("Fast cars", (sub.getSerializableExtra("arg_content_value") as ModuleContent).categoryTitle.name)
        // A category with two pages opens the page list, passing the tapped category's position.
        assertEquals(0, sub.getIntExtra("arg_selected_position", -1))

        tap(categories, 1) // one page
        val page = started(categories, ContentActivity::class.java)
        // A category with one page opens that page directly, with a content list holding only
        // page3.html.
        assertEquals(listOf("page3.html"), (page.getSerializableExtra("arg_content") as ModuleContent).contents.map { it.file })
        assertEquals(0, page.getIntExtra("arg_position", -1))
    }

    @Test
    fun subCategoryListOpensPagesAndMatchingActivities() {
        val modules = modules()
        tap(modules, 0)
        val categories = TestApp.next(modules, ModuleCategoryActivity::class.java).also { TestApp.idle() }
        tap(categories, 0)
        val pages = TestApp.next(categories, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
        assertEquals(listOf("The red car", "The blue car"), cells(pages).map { it.itemText })

        tap(pages, 0)
        val page = started(pages, ContentActivity::class.java)
        assertEquals(2, (page.getSerializableExtra("arg_content") as ModuleContent).contents.size)
        assertEquals(0, page.getIntExtra("arg_position", -1))
        // The second page is locked by the default user.json entry for module 1, item 2.
        tap(pages, 1) // locked by user.json
        assertTrue(lockDialogShown(pages, "SubCategory Activity"))
        assertNull(shadowOf(pages).nextStartedActivity)

        // The module list is still alive under Robolectric, so tapping it again starts the
        // matching module from the same screen.
        tap(modules, 3)
        val activities = TestApp.next(modules, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
        assertEquals(listOf("Cars to colours", "Colours to cars"), cells(activities).map { it.itemText })
        tap(activities, 0)
        val matching = started(activities, MatchingActivity::class.java)
        // The semi-path points into the folder of the tapped activity.
        assertEquals("Module/4/activities/1/", matching.getStringExtra("arg_semi_path_match_module"))
        assertEquals(0, matching.getIntExtra("arg_selected_position_match", -1))
        @Suppress("UNCHECKED_CAST")
        val passed = matching.getSerializableExtra("arg_model_array_list_match_module") as ArrayList<ActivityMatchingModule>
        // Before any purchase, the list passed to the matching screen holds only the first
        // activity.
        assertEquals(listOf("Cars to colours"), passed.map { it.contentName })
    }

    @Test
    fun boughtVideoModuleOpensItsCategoriesAndPlaysTheChosenVideo() {
        val modules = modules()
        // Without this call the video module shows the lock dialog, as in the first test.
        modules.onPurchase() // the store's report of a completed purchase
        tap(modules, 4)
        val categories = TestApp.next(modules, ModuleCategoryActivity::class.java).also { TestApp.idle() }
        assertEquals(listOf("Short films", "More films"), cells(categories).map { it.itemText })
        tap(categories, 0)
        val videos = TestApp.next(categories, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
        assertEquals(listOf("Film one", "Film two"), cells(videos).map { it.itemText })
        tap(videos, 1)

        val player = TestApp.next(videos, VideoPlayerActivity::class.java)
        // The player gets the id of the second film, the one that was tapped.
        assertEquals("YE7VzlLtp-4", player.intent.getStringExtra("arg_video_id"))
        // the host's part: the player page reports the YouTube API ready, then the player ready
        val web = findWebView(player.findViewById(R.id.player_view))!!
        // The bridge is the JavaScript interface the player registered on its WebView under this
        // name.
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // The readiness calls are made in the same order as the player page makes them, and the
        // looper is idled after each one so the player's reaction runs before the next step.
        bridge.sendYouTubeIFrameAPIReady()
        TestApp.idle()
        bridge.sendReady()
        TestApp.idle()
        // The loaded URL is also the failure message, so a failing run shows what was actually
        // loaded.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("loadVideo('YE7VzlLtp-4'"))

        player.findViewById<View>(R.id.cancel).performClick()
        assertTrue(player.isFinishing)
    }

    /**
     * Depth-first search in child order. It returns the first WebView found, or null when the tree
     * has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun moduleIsLockedWhenAUserJsonItemLocksItsMainItemAndNamesItsId() {
        val main = TestApp.start()
        // This file replaces the default user.json. The first entry does not lock its module's
        // main item. The second names modules 3 and 4 in one comma-separated id and locks both
        // under the group "games".
        File(main.filesDir, "user.json").writeText(
            """{"lockedItems": [
              {"moduleId": "1", "groupId": "pages", "isMainItemLocked": false, "subFolderNum": "2"},
              {"moduleId": "3,4", "groupId": "games", "isMainItemLocked": true}]}"""
        )
        main.findViewById<TextView>(R.id.btn_start).performClick()
        val modules = TestApp.next(main, ModuleActivity::class.java).also { TestApp.idle() }
        // The video module, locked by the default file, is now unlocked because the replacement
        // has no entry for it.
        assertEquals(listOf(null, null, "games", "games", null), cells(modules).map { it.lockedGroupId })

        tap(modules, 4) // no longer locked
        started(modules, ModuleCategoryActivity::class.java)
        tap(modules, 3)
        assertTrue(lockDialogShown(modules, "Module Activity"))
        assertNull(shadowOf(modules).nextStartedActivity)
    }

    @Test
    fun subCategoryItemIsLockedByItsContentElseByUserJsonForThisModuleAndPosition() {
        val modules = modules()
        tap(modules, 0)
        val categories = TestApp.next(modules, ModuleCategoryActivity::class.java).also { TestApp.idle() }
        tap(categories, 0)
        val pages = TestApp.next(categories, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
        // Neither page's content sets a lock, so the second page's group comes from the default
        // user.json entry.
        assertEquals(listOf(null, "second-item"), cells(pages).map { it.lockedGroupId }) // user.json: module 1, item 2

        tap(modules, 3)
        val activities = TestApp.next(modules, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
        // Here the lock comes from the activity's own content entry, which takes precedence over
        // user.json.
        assertEquals(listOf(null, "second-item"), cells(activities).map { it.lockedGroupId }) // content
        activities.onPurchase()
        tap(activities, 1)
        val matching = started(activities, MatchingActivity::class.java)
        // After the purchase the locked second activity opens, and the selected position is 1.
        assertEquals(1, matching.getIntExtra("arg_selected_position_match", -1))
        @Suppress("UNCHECKED_CAST")
        val passed = matching.getSerializableExtra("arg_model_array_list_match_module") as ArrayList<ActivityMatchingModule>
        // The passed list now reaches the second activity too, at index 1.
        assertEquals("Colours to cars", passed[1].contentName)

        tap(modules, 4) // bought: the video module opens; module 1's user.json entry (item 2) locks none of its videos
        val films = TestApp.next(modules, ModuleCategoryActivity::class.java).also { TestApp.idle() }
        tap(films, 1)
        val videos = TestApp.next(films, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
        // Neither film in the second category is locked.
        assertEquals(listOf(null, null), cells(videos).map { it.lockedGroupId })
    }
}
