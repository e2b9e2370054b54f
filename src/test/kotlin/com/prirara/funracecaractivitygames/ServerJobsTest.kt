/*
 * Runs the app's server-backed jobs under Robolectric against a local ContentServer that serves
 * the files under stubs/server-data. The jobs covered are module update, delete and download,
 * parent login and registration, and the ad settings. Before each test the server binds a free
 * port and the app.server.url system property is pointed at it. After each test the server stops
 * and the property gets back the value read when the instance was built. Work done on other
 * threads is awaited through TestApp.waitFor, which keeps idling the main looper until a condition
 * holds.
 */
package com.prirara.funracecaractivitygames

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.prirara.funracecaractivitygames.activities.MainActivity
import com.prirara.funracecaractivitygames.activities.Membership.AlmostDoneActivity
import com.prirara.funracecaractivitygames.activities.Membership.MembershipActivity
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.adapter.GeneralModuleAdapter
import com.prirara.funracecaractivitygames.activities.htmlModules.ModuleCategoryActivity
import com.prirara.funracecaractivitygames.activities.parent.LoginActivity
import com.prirara.funracecaractivitygames.activities.parent.ParentSectionActivity
import com.prirara.funracecaractivitygames.activities.quizModule.QuizCategoryActivity
import com.prirara.funracecaractivitygames.enums.AdSubType
import com.prirara.funracecaractivitygames.enums.AdType
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.FileHelper
import com.prirara.funracecaractivitygames.models.AppAd
import com.prirara.funracecaractivitygames.models.CarouselModel
import com.prirara.funracecaractivitygames.models.ModuleVersion
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import fi.iki.elonen.NanoHTTPD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.ContentServer
import java.io.File
import java.time.Duration

/** The jobs that talk to the maker's server, run against the server stand-in (stubs/server). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerJobsTest {

    /**
     * Port 0 lets the socket take any free port; the port actually bound is read from
     * listeningPort once the server has started.
     */
    private val server = ContentServer(0, File("stubs/server-data"))
    /**
     * Read when JUnit builds the instance for a test, before startServer overwrites the property,
     * so stopServer can put back the earlier value.
     */
    private val serverUrl = System.getProperty("app.server.url")

    @Before
    fun startServer() {
        // The second argument runs the server's threads as daemons, so they cannot keep the test
        // JVM alive.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        // Must follow start, as the port is known only once the socket is bound.
        System.setProperty("app.server.url", "http://localhost:${server.listeningPort}/")
    }

    @After
    fun stopServer() {
        server.stop()
        System.setProperty("app.server.url", serverUrl)
    }

    /**
     * Taps Start on the main screen and builds the ModuleActivity it launched. It then idles the
     * looper, so work the list posts while setting up has run before the caller looks at it.
     */
    private fun modules(main: MainActivity): ModuleActivity {
        main.findViewById<TextView>(R.id.btn_start).performClick()
        val modules = TestApp.next(main, ModuleActivity::class.java)
        TestApp.idle()
        return modules
    }

    private fun row(modules: ModuleActivity, pos: Int): View {
        TestApp.idle()
        // Idling first lets pending layout bind the holders. A position with no laid-out holder
        // gives null, and the !! fails the test there.
        return modules.findViewById<RecyclerView>(R.id.list_horizontal).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The shown alert with this message (waiting for it, as answers come from the server). */
    private fun dialog(message: String): AlertDialog {
        var found: AlertDialog? = null
        // Polls until an alert with exactly this message is showing. lastOrNull picks the most
        // recent one when an earlier dialog had the same text.
        TestApp.waitFor {
            found = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && shadowOf(it).message?.toString() == message }
            found != null
        }
        return found!!
    }

    private fun answer(message: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog(message).getButton(button).performClick()
        TestApp.idle()
    }

    /** Reads the digits the parental gate spells out and taps them. */
    private fun passGate(activity: AppCompatActivity) {
        TestApp.idle()
        // The gate is the DialogFragment tagged "Parental Lock"; the cast or the !! fails the test
        // if it is not showing yet.
        val gate = (activity.supportFragmentManager.findFragmentByTag("Parental Lock") as DialogFragment).dialog!!
        // Both lists are in digit order, so index i of words names the key at index i of keys.
        val words = listOf(R.string.zero, R.string.one, R.string.two, R.string.three, R.string.four,
            R.string.five, R.string.six, R.string.seven, R.string.eight, R.string.nine).map { activity.getString(it) }
        val keys = listOf(R.id.tv_num0, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4,
            R.id.tv_num5, R.id.tv_num6, R.id.tv_num7, R.id.tv_num8, R.id.tv_num9)
        // The question lists number words separated by " , ", and each word is looked up in words
        // and its key tapped, so "three , one" taps tv_num3 then tv_num1. A word not in the list
        // gives index -1 and throws.
        gate.findViewById<TextView>(R.id.tv_random_question).text.split(" , ")
            .forEach { gate.findViewById<View>(keys[words.indexOf(it)]).performClick() }
        TestApp.idle()
    }

    /** Which icon a row's download/update button shows: download.png is blue, update.png green. */
    private fun icon(row: View): String {
        val iv = row.findViewById<ImageView>(R.id.download_update)
        if (iv.visibility != View.VISIBLE) return "none"
        // The picture may be set only after loading finishes, so this waits for a bitmap before
        // sampling it.
        TestApp.waitFor { iv.drawable is BitmapDrawable }
        val bitmap = (iv.drawable as BitmapDrawable).bitmap
        // Only the centre pixel is sampled. Green 200 over blue 60 reads as update, blue 200 over
        // green 60 as download, and equal channels count as download.
        val c = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        return if (Color.green(c) > Color.blue(c)) "update" else "download"
    }

    private fun deleteShown(row: View) = row.findViewById<View>(R.id.delete_module).visibility == View.VISIBLE

    private fun waitToOpen(from: Activity) {
        TestApp.waitFor {
            // Each poll moves the main looper's clock on by 500 ms, so delayed posts fire.
            // peekNextStartedActivity leaves the pending start in place for the caller to take
            // with nextStartedActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shadowOf(from).peekNextStartedActivity() != null
        }
    }

    private fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { activity.findViewById<EditText>(it.first).setText(it.second) }

    /**
     * Gives the error text only while its view is visible and "" otherwise, so text left in a
     * hidden view never matches.
     */
    private fun error(activity: Activity, id: Int) =
        activity.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    @Test
    fun j3ModuleUpdateDeleteAndDownloadInASubscribeBuild() {
        val main = TestApp.start()
        // Set before the module list opens, so the list is built as in a subscribe build.
        SharedPrefManager.getInstance(main).setBooleanForKey("is_subscribe_app", true)
        val modules = modules(main)
        // The row icons depend on the module versions the server reports, so the checks wait until
        // those have arrived.
        TestApp.waitFor { modules.mModuleVersions != null }
        val files = main.filesDir
        // the server has Stories (module 1) at version 2, the shipped copy has none (1)
        assertEquals("update", icon(row(modules, 0)))
        assertEquals("none", icon(row(modules, 1)))
        // Row 1 has nothing newer on the server, yet its delete button shows.
        assertTrue(deleteShown(row(modules, 1)))

        row(modules, 0).findViewById<View>(R.id.download_update).performClick()
        answer(main.getString(R.string.confirm_download_update_module))
        waitToOpen(modules)
        // After the update the app opens the module it updated, a ModuleCategoryActivity for
        // Stories.
        assertEquals(ModuleCategoryActivity::class.java.name, shadowOf(modules).nextStartedActivity.component!!.className)
        // The new manifest and content replace module 1's files, and its pages go under
        // Assets/html. No bare "1" folder is left at the files root.
        assertTrue(File(files, "Module/1/manifest.json").readText().contains("\"moduleVersion\": 2"))
        assertTrue(File(files, "Module/1/content2.json").readText().contains("page4.html"))
        assertTrue(File(files, "Assets/html/page4.html").isFile)
        assertFalse(File(files, "1").exists())
        // With the local and server versions now both 2, the row offers nothing.
        assertEquals("none", icon(row(modules, 0)))

        row(modules, 1).findViewById<View>(R.id.delete_module).performClick()
        answer(main.getString(R.string.confirm_delete_module))
        // Deleting module 2 removes its JSON and turns its row back into a download offer with no
        // delete button.
        assertFalse(File(files, "Module/2/2.json").exists())
        assertEquals("download", icon(row(modules, 1)))
        assertFalse(deleteShown(row(modules, 1)))

        row(modules, 1).findViewById<View>(R.id.download_update).performClick()
        answer(main.getString(R.string.confirm_download_module))
        waitToOpen(modules)
        // Downloading module 2 opens its quiz categories, and its files, including
        // quiz/quizzes.json, come from the server.
        assertEquals(QuizCategoryActivity::class.java.name, shadowOf(modules).nextStartedActivity.component!!.className)
        assertTrue(File(files, "Module/2/2.json").isFile)
        assertTrue(File(files, "Module/2/quiz/quizzes.json").readText().contains("\"quizId\": 103"))
        assertEquals("none", icon(row(modules, 1)))

        // an archive that breaks off reports failure to the download's caller
        val archive = File(files, Constants.getZipFile(main.packageName)).readBytes()
        // Keeps the first half of the downloaded archive (1000 bytes become 500), so the archive
        // stops partway through.
        val broken = File(files, "broken.zip").apply { writeBytes(archive.copyOf(archive.size / 2)) }
        var extracted: Boolean? = null
        FileHelper(main).extract(broken.path, false, File(files, "broken").path) { extracted = it }
        // The result comes back through the callback, so the test waits on it rather than on the
        // call's return.
        TestApp.waitFor { extracted != null }
        assertFalse(extracted!!)
    }

    @Test
    fun j21LoginFromTheParentSectionChecksTheFormAndShowsTheServersAnswer() {
        val modules = modules(TestApp.start())
        modules.findViewById<View>(R.id.parentSectionIv).performClick()
        // The parent section sits behind the parental gate, which must be passed before
        // ParentSectionActivity starts.
        passGate(modules)
        val parent = TestApp.next(modules, ParentSectionActivity::class.java)
        parent.findViewById<View>(R.id.btnLogin).performClick()
        val login = TestApp.next(parent, LoginActivity::class.java)

        // The form is checked one rule at a time, and each case gives its own error. An empty
        // e-mail fails first, then "parent@home" with no dot after the @, then a good e-mail with
        // no password.
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(login.getString(R.string.error_email_required), error(login, R.id.tvEmailErrorView))
        type(login, R.id.etEmail to "parent@home")
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(login.getString(R.string.error_email_invalid), error(login, R.id.tvEmailErrorView))
        type(login, R.id.etEmail to "parent@home.com")
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(login.getString(R.string.error_pass_required), error(login, R.id.tvPasswordErrorView))

        type(login, R.id.etPassword to "secret")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // A filled form goes to the server, its refusal shows as an alert with this message, and
        // the user stays logged out.
        answer("Wrong e-mail or password.")
        assertFalse(SharedPrefManager.getInstance(login).getBooleanByKey("is_logged_in"))
    }

    @Test
    fun j21j23RegistrationShowsAlmostDoneAndLoginActsOnTheServersAnswers() {
        val modules = modules(TestApp.start())
        // Buying a membership also goes through the gate, and onPurchase then leads to the
        // registration form of LoginActivity.
        modules.buyMembership()
        passGate(modules)
        val membership = TestApp.next(modules, MembershipActivity::class.java)
        membership.onPurchase()
        val register = TestApp.next(membership, LoginActivity::class.java)

        register.findViewById<View>(R.id.btnRegister).performClick()
        assertEquals(register.getString(R.string.error_first_name), error(register, R.id.tvFirstNameErrorView))
        type(register, R.id.etFirstName to "Ann", R.id.etLastName to "Lee", R.id.etEmail to "ann@home.com", R.id.etPassword to "secret")
        register.findViewById<View>(R.id.btnRegister).performClick()
        // Registration goes to the server, so the test waits until the app has started its next
        // activity.
        TestApp.waitFor { shadowOf(register).peekNextStartedActivity() != null }
        val almostDone = TestApp.next(register, AlmostDoneActivity::class.java)
        assertEquals(almostDone.getString(R.string.almost_done), almostDone.findViewById<TextView>(R.id.tv_title_almost_done).text.toString())
        assertEquals(almostDone.getString(R.string.verification_desc), almostDone.findViewById<TextView>(R.id.tv_verification_desc).text.toString())

        almostDone.findViewById<View>(R.id.btn_got_to_login).performClick()
        val login = TestApp.next(almostDone, LoginActivity::class.java)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.rl_loginBtn).visibility)
        type(login, R.id.etEmail to "ann@home.com", R.id.etPassword to "secret")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // The server answers by the account's state: unverified, then verified but unpaid, then
        // paid. verify and setPaid change that state between tries, and only the last login sets
        // is_logged_in.
        answer(login.getString(R.string.email_not_verified))
        server.verify("ann@home.com")
        login.findViewById<View>(R.id.btnLogin).performClick()
        answer(login.getString(R.string.account_not_paid))
        assertFalse(SharedPrefManager.getInstance(login).getBooleanByKey("is_logged_in"))
        server.setPaid("ann@home.com")
        login.findViewById<View>(R.id.btnLogin).performClick()
        answer(login.getString(R.string.login_successful))
        assertTrue(SharedPrefManager.getInstance(login).getBooleanByKey("is_logged_in"))
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Kotlin's infix and binds tighter than !=, so this checks that the CLEAR_TASK bit is set.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun j26AdsConfigAndHouseAdsComeFromTheServerAndDecideTheAds() {
        val main = TestApp.start()
        val prefs = SharedPrefManager.getInstance(main)
        // The ad settings and the house ads are fetched at start and stored in preferences, so
        // both keys must be set before checking.
        TestApp.waitFor { prefs.getStringByKey("ad_frequency_json") != null && prefs.getStringByKey("app_ads") != null }
        // The ad settings are kept as the exact text of the served file.
        assertEquals(File("stubs/server-data/adsconfig/${main.packageName}-android-ads.json").readText(),
            prefs.getStringByKey("ad_frequency_json"))
        val ads = prefs.getCollectionFromSharedPref("app_ads", AppAd::class.java)!!.map { it.bundleId }
        assertEquals(listOf("com.prirara.learnabcgames", "com.prirara.preschoollearninggames"), ads)

        assertTrue(main.showAds(AdType.BANNER, AdSubType.ACTIVITY_BANNER))
        assertFalse(main.showAds(AdType.BANNER, AdSubType.CATEGORY_BANNER))
        assertFalse(main.showAds(AdType.INTERSTITIAL, AdSubType.ACTIVITY_INTER))
        assertFalse(main.showAds(AdType.INTERSTITIAL, AdSubType.HTML))

        val modules = modules(main)
        val list = modules.findViewById<RecyclerView>(R.id.list_horizontal)
        // The house-ad cell is the list's last item, and its app comes from the served list.
        val houseAd = (list.adapter as GeneralModuleAdapter).mArrayList.last() as AppAd
        assertTrue(houseAd.bundleId in ads)
        // the banner is asked for, and the ad stand-in never fills it
        val banner = modules.findViewById<FrameLayout>(R.id.banner)
        assertTrue(banner.getChildAt(0) is AdView)
        assertEquals(0, (banner.getChildAt(0) as AdView).childCount)
    }

    @Test
    fun showAdsFollowsTheSwitchesAndAdsEnabled() {
        val main = TestApp.start()
        // Writes ad settings in which only adsEnabled and Banner vary. Matching has a switch but
        // no probability and Blanks has no section, and both are expected false in every case.
        fun config(enabled: Boolean, banner: Boolean) = main.setAdFreq("""{"adsEnabled": $enabled,
            "Banner": $banner, "activityListingBanner": true, "categoryListingBanner": false,
            "activityListing": true, "activityListingProbablity": 1.5, "categoryListing": false, "categoryListingProbablity": 1.5,
            "Html": {"Interstitial": true, "InterstitialProbablity": 1.5}, "Quiz": {"nextButton": false, "nextButtonProbablity": 1.5},
            "Matching": {"nextButton": true}}""")
        val cases = listOf(AdType.BANNER to AdSubType.ACTIVITY_BANNER, AdType.BANNER to AdSubType.CATEGORY_BANNER,
            AdType.INTERSTITIAL to AdSubType.ACTIVITY_INTER, AdType.INTERSTITIAL to AdSubType.CATEGORY_INTER,
            AdType.INTERSTITIAL to AdSubType.HTML, AdType.INTERSTITIAL to AdSubType.QUIZ_NEXT,
            AdType.INTERSTITIAL to AdSubType.MATCHING_NEXT, AdType.INTERSTITIAL to AdSubType.BLANKS_NEXT)
        fun decisions() = cases.map { main.showAds(it.first, it.second) }

        config(enabled = true, banner = true)
        // With all on, the answers follow the sub-switches. activityListingBanner, activityListing
        // and Html.Interstitial are on; categoryListingBanner, categoryListing and Quiz.nextButton
        // are off.
        assertEquals(listOf(true, false, true, false, true, false, false, false), decisions())
        config(enabled = true, banner = false)
        // Turning Banner off turns off only the activity banner; the interstitial answers stay as
        // before.
        assertEquals(listOf(false, false, true, false, true, false, false, false), decisions())
        config(enabled = false, banner = true)
        // Turning adsEnabled off turns every answer off, whatever the other switches say.
        assertEquals(List(cases.size) { false }, decisions())
    }

    @Test
    fun moduleUpdateNeedsTheSameModuleDownloadedAndAHigherServerVersion() {
        val main = TestApp.start()
        SharedPrefManager.getInstance(main).setBooleanForKey("is_subscribe_app", true)
        val modules = modules(main)
        // Builds a local module with only the id and version that matter here.
        fun local(id: String, version: Int?) = CarouselModel("", "Html", id, null, null, null, moduleVersion = version)
        // An update needs the same id and a higher server version. 3 over 2 is one, and any server
        // version beats a local null. Equal or lower versions, a null server version, another id
        // or no server record give none.
        assertTrue(modules.isModuleUpdateAvailable(ModuleVersion("1", 3), local("1", 2)))
        assertTrue(modules.isModuleUpdateAvailable(ModuleVersion("1", 2), local("1", null)))
        assertFalse(modules.isModuleUpdateAvailable(ModuleVersion("1", 2), local("1", 2)))
        assertFalse(modules.isModuleUpdateAvailable(ModuleVersion("1", 1), local("1", 2)))
        assertFalse(modules.isModuleUpdateAvailable(ModuleVersion("1", null), local("1", null)))
        assertFalse(modules.isModuleUpdateAvailable(ModuleVersion("2", 3), local("1", 2)))
        // Id 9 gets false even with 3 over 2, so matching ids and a higher version are not enough
        // on their own.
        assertFalse(modules.isModuleUpdateAvailable(ModuleVersion("9", 3), local("9", 2)))
        assertFalse(modules.isModuleUpdateAvailable(null, local("1", 2)))
    }
}
