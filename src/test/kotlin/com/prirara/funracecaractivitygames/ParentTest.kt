/*
 * Robolectric tests of the parent-facing screens and the style helpers. They cover the parent
 * section reached through the parental gate, the web page screen, the start screen's share, and
 * the colour parsing and font lookup in Styles. Each UI step taps a view through click, which
 * idles the main looper and pops the next started-activity intent. The test then checks that
 * intent's action, data, component or extras. Before the feedback step, a mail activity that
 * handles mailto SENDTO is registered in the shadow package manager. passGate answers the parental
 * gate by reading its question and tapping the matching number keys.
 */
package com.prirara.funracecaractivitygames

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.activities.WebViewActivity
import com.prirara.funracecaractivitygames.activities.parent.LoginActivity
import com.prirara.funracecaractivitygames.activities.parent.ParentSectionActivity
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.Styles
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTypeface

@RunWith(RobolectricTestRunner::class)
class ParentTest {

    @Test
    fun parentSectionButtonsStartTheirPages() {
        val main = TestApp.start()
        main.findViewById<View>(R.id.btn_start).performClick()
        // The module list started by the start button; it is idled so its views and later dialogs
        // are laid out.
        val modules = TestApp.next(main, ModuleActivity::class.java)
        TestApp.idle()
        // Tapping the parent icon shows the parental gate; the section opens only after passGate.
        click(modules, R.id.parentSectionIv)
        passGate(modules)
        val parent = TestApp.next(modules, ParentSectionActivity::class.java)
        // The store link formatted with this package name. Both the rate intent's data and the
        // share text must equal it.
        val store = parent.getString(R.string.samsung_market_url, parent.packageName)

        val login = click(parent, R.id.btnLogin)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login type travels as its ordinal in arg_type. The -1 default makes a missing extra
        // fail the check.
        assertEquals(LoginActivity.LoginType.LOGIN.ordinal, login.getIntExtra("arg_type", -1))
        val rate = click(parent, R.id.btnRateUs)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.dataString)
        val share = click(parent, R.id.btnShare)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))

        // the device has a mail app
        shadowOf(parent.packageManager).apply {
            // The component only has to resolve for the mailto intent filter; no such app code
            // runs.
            val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto")
            })
        }
        // The returned intent is ignored here; the mail intent is read only after the dialog's
        // positive button.
        click(parent, R.id.btnFeedback)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        val mail = shadowOf(parent).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The data is a bare mailto: with no address. The address goes in EXTRA_EMAIL as a
        // one-element array of the support_email string.
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf(parent.getString(R.string.support_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // Each of these buttons opens the web page screen. page() checks that target and returns
        // the URL passed in arg_webview_url.
        assertEquals("https://www.kidsgames.example/catalog/listing-android.html", page(click(parent, R.id.btnViewAll)))
        assertEquals("https://linktr.ee/kidsgames", page(click(parent, R.id.btnFollowUs)))
        assertEquals("https://www.kidsgames.example/privacy-policy/", page(click(parent, R.id.btnPrivacy)))
    }

    @Test
    fun webPageLoadsItsUrlSendsLinksOutAndCloses() {
        val main = TestApp.start()
        val intent = click(main, R.id.btn_more_apps)
        // setup() takes the activity through create, start and resume, so mWebView is built and
        // has loaded its URL.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = web.mWebView!!
        assertEquals(Constants.moreAppsUrl, shadowOf(webView).lastLoadedUrl)
        assertEquals("Cancel", web.findViewById<TextView>(R.id.tvCancel).text.toString())
        // a link tapped inside the page goes out to the browser
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.com/a"))
        assertEquals("https://example.com/a", shadowOf(web).nextStartedActivity.dataString)
        web.findViewById<View>(R.id.tvCancel).performClick()
        // Cancel finishes the screen rather than going back inside the page.
        assertTrue(web.isFinishing)
    }

    @Test
    fun startScreenShareSendsTheAppText() {
        val main = TestApp.start()
        val share = click(main, R.id.btn_share)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        val info = main.mRootManifest!!.appInfo
        // The share text is the manifest's app name, description and short URL, one per line.
        assertEquals("${info.appName}\n${info.appDescription}\n${info.appShortUrl}", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun stylesParseColoursAndLookUpFonts() {
        val styles = Styles()
        // A three-digit colour is expanded digit by digit with an opaque alpha: #abc becomes aa bb
        // cc under ff, which is 0xffaabbcc.
        assertEquals(0xffaabbcc.toInt(), styles.parseColor("#abc"))
        assertEquals(0xff112233.toInt(), styles.parseColor("#112233"))
        // Eight digits keep their own alpha, here 0x80.
        assertEquals(0x80112233.toInt(), styles.parseColor("#80112233"))
        // #f00 expands to 0xffff0000, which equals Color.RED.
        assertEquals(Color.RED, styles.parseColor("#f00"))
        // Reads the family name Robolectric records for the typeface, which for an asset font is
        // its asset path, and gives null when fontStyle does.
        fun font(name: String) = styles.fontStyle(name, RuntimeEnvironment.getApplication())
            ?.let { Shadow.extract<ShadowTypeface>(it).fontDescription.familyName }
        assertEquals("fonts/Raleway-Black.ttf", font("Raleway-Black"))
        // A name given with or without .ttf maps to the same file under fonts/.
        assertEquals("fonts/Raleway-Bold.ttf", font("Raleway-Bold.ttf"))
        // an unknown name maps to no font file: a device throws and fontStyle gives null, while
        // Robolectric's Typeface accepts the bare folder
        assertTrue(font("No-Such-Font") in listOf(null, "fonts/"))
    }

    /** Clicks the view and returns the intent the click started, if any. */
    private fun click(activity: FragmentActivity, id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        TestApp.idle()
        // Gives an empty Intent when nothing was started, so callers that ignore the result need
        // no null check. Checks of action or data on it fail rather than match.
        return shadowOf(activity).nextStartedActivity ?: Intent()
    }

    private fun page(intent: Intent): String? {
        // The page must open in WebViewActivity; anything else fails before the URL is read.
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra("arg_webview_url")
    }

    private fun passGate(activity: FragmentActivity) {
        // The gate is found by its fragment tag "Parental Lock".
        val gate = activity.supportFragmentManager.findFragmentByTag("Parental Lock") as DialogFragment
        // words[i] is the text for digit i, so a word's index in this list is its digit.
        val words = listOf(R.string.zero, R.string.one, R.string.two, R.string.three, R.string.four,
            R.string.five, R.string.six, R.string.seven, R.string.eight, R.string.nine).map { activity.getString(it) }
        val keys = listOf(R.id.tv_num0, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4,
            R.id.tv_num5, R.id.tv_num6, R.id.tv_num7, R.id.tv_num8, R.id.tv_num9)
        val dialog = gate.dialog!!
        // The question is digit words joined by " , ", for example three , one taps keys 3 then 1.
        // A word missing from words gives index -1 and keys[-1] throws.
        dialog.findViewById<TextView>(R.id.tv_random_question).text.toString().split(" , ")
            .forEach { dialog.findViewById<View>(keys[words.indexOf(it)]).performClick() }
        TestApp.idle()
    }
}
