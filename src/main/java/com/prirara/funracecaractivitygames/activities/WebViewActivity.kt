/*
 * Shows a URL in an in-app web view under a bar whose cancel label comes from the launching
 * intent; callers start it with navigateToMe, which stores the URL and label extras that init
 * reads back. onCreate logs a screen-tracking event, sets the orientation from the manifest, and
 * then builds the web view and loads the URL. Links tapped inside the page are handed to outside
 * apps, with Facebook links turned into a deep link when the Facebook app is present. A link loads
 * in place only when no app can open it.
 */
package com.prirara.funracecaractivitygames.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.customViews.NonLeakingWebView
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.utility.AppUtility
import com.prirara.funracecaractivitygames.utility.FirebaseAnalyticsTracking
import com.prirara.funracecaractivitygames.utility.MusicUtility

class WebViewActivity : BaseActivity() {
    /**
     * Created in init and added to container_webview in code rather than inflated from the layout;
     * loadHTML configures it and loads the page.
     */
    var mWebView: NonLeakingWebView? = null
    /**
     * loadHTML passes mUrl.toString(), so if the extra is missing the text "null" is what gets
     * loaded.
     */
    var mUrl: String? = null
    var mRootManifest: Manifest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Called before screenTracking, which is passed firebaseAnalytics.
        firebaseAnalyticsInstance()
        FirebaseAnalyticsTracking.screenTracking(
                "Screen_Hierarchy",
                "",
                false,
                firebaseAnalytics
        )
        setOrientation()
        init()
    }

    private fun setOrientation() {
        mRootManifest = rootManifest(this)
        val orientation = resources.configuration.orientation
        // The layout stays visible when the device is already landscape and the manifest asks for
        // "Landscape", and also when the manifest asks for anything else or for nothing, which
        // gives portrait. It is hidden only when the manifest wants "Landscape" while the device
        // is in portrait. It stays hidden until onConfigurationChanged shows it after the
        // rotation.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && mRootManifest?.appOrientation != null
                && mRootManifest?.appOrientation?.equals("Landscape") == true) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            findViewById<LinearLayout>(R.id.layout_webview_activity).visibility = LinearLayout.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layout_webview_activity).visibility = LinearLayout.INVISIBLE
            requestedOrientation = if (mRootManifest?.appOrientation != null && mRootManifest?.appOrientation?.equals("Landscape") == false) {
                findViewById<LinearLayout>(R.id.layout_webview_activity).visibility = LinearLayout.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else if (mRootManifest?.appOrientation == null) {
                findViewById<LinearLayout>(R.id.layout_webview_activity).visibility = LinearLayout.VISIBLE
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }
    /**
     * Android calls this only for configuration changes the activity declares it handles;
     * otherwise the activity is recreated and setOrientation runs again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<LinearLayout>(R.id.layout_webview_activity).visibility = LinearLayout.VISIBLE
    }

    private fun init() {
        mUrl = intent.getStringExtra(ARG_WEBVIEW_URL)
        val topActionText = intent.getStringExtra(ARG_TOP_ACTION_TEXT)
        findViewById<TextView>(R.id.tvCancel).text = topActionText
        // Cancel plays the selection sound, drops the last screen-tracking entry through
        // removeLastItem, and then closes the activity through onBackPressed.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            MusicUtility(this@WebViewActivity).onSelection()
            FirebaseAnalyticsTracking.removeLastItem()
            onBackPressed()
        }
        mWebView = NonLeakingWebView(this)
        val container = findViewById<FrameLayout>(R.id.container_webview)
        // If the layout has no container_webview, the web view is still configured and loaded but
        // never shown.
        if (container != null) {
            container.addView(mWebView)
        }
        loadHTML()
    }

    private fun loadHTML() {
        if (mWebView != null) {
            mWebView!!.settings.builtInZoomControls = true // allow pinch to zoom
            mWebView!!.settings.loadWithOverviewMode = true
            mWebView!!.settings.loadsImagesAutomatically = true
            mWebView!!.settings.javaScriptEnabled = true
            mWebView!!.settings.domStorageEnabled = true
            mWebView!!.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            mWebView!!.webViewClient = WebViewController()
            // Settings are applied before loadUrl, so the first page already has JavaScript and
            // DOM storage enabled and WebViewController handles its links.
            mWebView!!.loadUrl(mUrl.toString())
        }

        // API 19 (KitKat) and newer get a hardware layer; older releases fall back to a software
        // layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            mWebView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onResume() {
        hideSystemUI()
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    inner class WebViewController : WebViewClient() {
        // To handle the redirection
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                if (url.contains(getString(R.string.facebook))) {
                    startActivity(getFacebookIntent(this@WebViewActivity))
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            } catch (ex: ActivityNotFoundException) {
                // no app can open the link, so load it here
                view.loadUrl(url)
            }
            return true
        }

        private fun getFacebookIntent(context: Context): Intent {
            var facebookUrl: String
            facebookUrl = getString(R.string.fb_tla_page_url) //normal web url
            try {
                if (AppUtility.isAppInstalled(
                        context,
                        getString(R.string.fb_package_name)
                    )
                ) {
                    val applicationInfo =
                        context.packageManager.getApplicationInfo(getString(R.string.fb_package_name), 0)
                    if (applicationInfo.enabled) {
                        val packageInfo =
                            context.packageManager.getPackageInfo(getString(R.string.fb_package_name), 0)
                        // longVersionCode exists only from API 28 (P); older releases read the int
                        // versionCode instead.
                        val versionCode =
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
                        //newer versions of fb app
                        facebookUrl = if (versionCode >= 3002850) {
                            "fb://facewebmodal/f?href=$facebookUrl"
                        } else { //older versions of fb app
                            "fb://page/" + getString(R.string.fb_tla_page_id)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("TAG_SocialURL", "Exception: $e")
            }
            Log.d("TAG_SocialURL", "FacebookURL: $facebookUrl")
            return Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl))
        }
    }

    companion object {
        /**
         * These extra keys are shared by navigateToMe and init; they are private, so outside
         * callers build the launch intent through navigateToMe.
         */
        private const val ARG_WEBVIEW_URL = "arg_webview_url"
        private const val ARG_TOP_ACTION_TEXT = "arg_top_action_text"

        /**
         * topActionText defaults to "Cancel" and becomes the text of tvCancel.
         */
        fun navigateToMe(context: Context, url: String, topActionText: String = "Cancel") {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(ARG_WEBVIEW_URL, url)
            intent.putExtra(ARG_TOP_ACTION_TEXT, topActionText)
            context.startActivity(intent)
        }
    }
}
