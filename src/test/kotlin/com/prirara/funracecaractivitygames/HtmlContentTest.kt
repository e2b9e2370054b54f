/*
 * Robolectric tests that follow the path from the start screen through the Stories module into the
 * HTML page screen and check what that screen does. The category helper starts the app, lets a
 * test edit the unpacked files, and taps through the module and category lists. The tap helper
 * advances the main looper after each click so the next screen has been started. nextContent keeps
 * the ContentActivity controller so every test can destroy the screen in its finally block. The
 * page test calls the WebView client callbacks itself, because the Robolectric WebView records
 * loaded URLs but loads no pages.
 */
package com.prirara.funracecaractivitygames

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ContentActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleCategoryActivity
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleSubCategoryAcivity
import com.prirara.funracecaractivitygames.adapter.ContentPagerAdapter
import com.prirara.funracecaractivitygames.dialogs.LevelLockDialog
import com.prirara.funracecaractivitygames.quiz.ContentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HtmlContentTest {

    /** Taps the icon of cell [pos] of a list screen and lets the explosion animation end. */
    private fun tap(activity: android.app.Activity, pos: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.list_horizontal)
        // Scrolling first makes the RecyclerView lay out a holder at pos. Without it,
        // findViewHolderForAdapterPosition can return null for an off-screen cell, and the !! then
        // throws.
        list.scrollToPosition(pos)
        TestApp.idle()
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.itemIv).performClick()
        // Advancing the looper one second runs the delayed tasks posted by the click, so the
        // activity start they lead to has been recorded before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Like TestApp.next, but keeps the controller so the page screen can be destroyed (its server stops). */
    private fun nextContent(from: android.app.Activity): ActivityController<ContentActivity> {
        // nextStartedActivity takes the oldest start not yet read, so each call sees a different
        // intent.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, intent.component?.className)
        // setup() takes the activity through create, start and resume. The controller is returned
        // rather than the activity so the caller can pause, stop and destroy it.
        return Robolectric.buildActivity(ContentActivity::class.java, intent).setup().also { TestApp.idle() }
    }

    /** Start -> module list -> Stories -> tap its category [category]; [edit] may first change the unpacked content. */
    private fun category(category: Int, edit: (File) -> Unit = {}): android.app.Activity {
        val main = TestApp.start()
        // edit runs after the files are unpacked by TestApp.start and before Start is pressed, so
        // the screens opened afterwards read the edited files.
        edit(main.filesDir)
        main.findViewById<TextView>(R.id.btn_start).performClick()
        val modules = TestApp.next(main, ModuleActivity::class.java).also { TestApp.idle() }
        tap(modules, 0)
        val categories = TestApp.next(modules, ModuleCategoryActivity::class.java).also { TestApp.idle() }
        tap(categories, category)
        // Returns the category screen itself. The caller reads what it started: the page list for
        // category 0, or ContentActivity directly for category 1.
        return categories
    }

    private fun get(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Any status other than 200 fails the test here. The finally block still disconnects when
        // that assertion throws.
        try {
            assertEquals(200, connection.responseCode)
            return connection.inputStream.bufferedReader().readText()
        } finally {
            connection.disconnect()
        }
    }

    @Test
    fun pageIsServedLocallyAndNextPreviousAndExitWorkOnceLoaded() {
        val categories = category(0)
        val pages = TestApp.next(categories, ModuleSubCategoryAcivity::class.java).also { TestApp.idle() }
        tap(pages, 0)
        val controller = nextContent(pages)
        val content = controller.get()
        try {
            val pager = content.findViewById<ViewPager>(R.id.view_pager)
            // Fast cars has two pages, and the pager opens on the first.
            assertEquals(2, pager.adapter!!.count)
            assertEquals(0, pager.currentItem)
            // The screenshot button stays hidden because the unedited module file does not turn it
            // on, unlike in the test below.
            assertEquals(View.GONE, content.findViewById<View>(R.id.iv_screenshot).visibility)

            // The WebView is taken from the adapter's first fragment. The !! fails if that
            // fragment has not created its view yet.
            val web = ((pager.adapter as ContentPagerAdapter).getItem(0) as ContentFragment).mWebView!!
            assertEquals("http://localhost:8081/page1.html", shadowOf(web).lastLoadedUrl)
            // what the WebView would fetch from the fragment's local server
            assertEquals(File(content.filesDir, "Assets/html/page1.html").readText(), get("http://localhost:8081/page1.html"))

            val next = content.getNextImageView()
            next.performClick()
            // Next is dimmed to half alpha and ignores clicks until the fragment's client reports
            // that the page has finished.
            assertEquals(0, pager.currentItem) // page not loaded yet
            assertEquals(0.5f, next.alpha)

            // the host's part: the WebView reports the page committed and loaded to the fragment's client
            shadowOf(web).webViewClient.onPageCommitVisible(web, "http://localhost:8081/page1.html")
            shadowOf(web).webViewClient.onPageFinished(web, "http://localhost:8081/page1.html")
            TestApp.idle()
            assertEquals("javascript:unmutePage();", shadowOf(web).lastLoadedUrl) // sound is on
            assertEquals(1f, next.alpha)
            next.performClick()
            TestApp.idle()
            // Once loaded, Next moves the pager to the second page. Landing on the locked page
            // shows the lock dialog instead of its content.
            assertEquals(1, pager.currentItem)
            // page 2 is locked by user.json (module 1, item 2)
            assertTrue(content.supportFragmentManager.findFragmentByTag("Content Activity") is LevelLockDialog)
            content.getPreviousImageView().performClick()
            TestApp.idle()
            assertEquals(0, pager.currentItem)

            content.findViewById<View>(R.id.iv_exit).performClick()
            // Exit first asks for confirmation; the screen only finishes after the positive button
            // of that dialog.
            assertFalse(content.isFinishing)
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            TestApp.idle()
            assertTrue(content.isFinishing)
            // Destroying here stops the fragment's local server before the late callback below is
            // sent.
            controller.pause().stop().destroy()
            // a reload that finishes after the screen has gone finds no screen and does nothing
            shadowOf(web).webViewClient.onPageFinished(web, "http://localhost:8081/page1.html")
        } finally {
            // The teardown is skipped when the test already destroyed the screen, but it still
            // runs when an earlier assertion failed.
            if (!content.isDestroyed) controller.pause().stop().destroy()
        }
    }

    @Test
    fun screenshotButtonShowsOnlyWhenTheModuleEnablesIt() {
        // The edit inserts the flag after the moduleId entry by literal text replacement. If that
        // exact text is missing, the file stays unchanged and the visibility assertion fails.
        val categories = category(1) { // Traffic: its only page opens at once
            val json = File(it, "Module/1/1.json")
            json.writeText(json.readText().replaceFirst("\"moduleId\": \"1\",", "\"moduleId\": \"1\", \"isScreenShotEnabled\": true,"))
        }
        // Category 1 has a single page, so the category screen starts ContentActivity directly
        // with no page list in between.
        val controller = nextContent(categories)
        try {
            assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.iv_screenshot).visibility)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
