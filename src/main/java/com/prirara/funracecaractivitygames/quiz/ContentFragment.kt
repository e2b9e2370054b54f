/*
 * Shows an HTML page in a WebView that the fragment builds itself, once its view exists. It first
 * starts a local MyHTTPD server on localhost port 8081 over the app's "Assets/html/" folder, and
 * stops it in onDestroyView. The URL comes from newInstance's "param2" argument. A progress flag
 * set by the chrome client drives a single reload after 3 seconds. The page client enables the
 * host ContentActivity's arrows and mutes or unmutes the page based on the music setting.
 */
package com.prirara.funracecaractivitygames.quiz

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.htmlModules.ContentActivity
import com.prirara.funracecaractivitygames.customViews.NonLeakingWebView
import com.prirara.funracecaractivitygames.helper.AssetsHelper
import com.prirara.funracecaractivitygames.utility.MusicUtility
import com.prirara.funracecaractivitygames.utility.NanohttpdLocalServer.MyHTTPD
import java.io.File

class ContentFragment : Fragment() {
    /**
     * Read from the "param2" argument that newInstance writes, and loaded as the page URL.
     */
    private var uri: String? = null
    val PORT = 8081
    val LOCAL_HOST = "localhost"
    private var server: MyHTTPD? = null
    var mWebView: NonLeakingWebView? = null
    lateinit var mainHandler: Handler
    /**
     * Set by WebChromeController; true while the reported progress is below 100.
     */
    var isHtmlToLoad = false
    var currentProgress = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            uri = it.getString("param2")
            Log.d("ContentPath", "Current path: $uri")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater
                .inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because startServer looks up the WebView container
        // through view, which is only set after onCreateView returns.
        startServer()
    }

    companion object {
        @JvmStatic
        fun newInstance(uri: String) =
            ContentFragment().apply {
                arguments = Bundle().apply {
                    putString("param2", uri)
                }
            }
    }

    override fun onDestroyView() {
        server!!.stop()
        super.onDestroyView()
    }

    private fun startServer() {
        // Builds the server root by appending "Assets/html/" to AssetsHelper's directory path.
        val path: String = AssetsHelper(this.context!!).fileDirectoryPath() + "Assets/html/"
        val wwwRoot = File(path)
        try {
            // A start failure is only printed, and the WebView is still created and loaded below.
            server = MyHTTPD.INDEX_FILE_NAMES
                .let { MyHTTPD(LOCAL_HOST, PORT, wwwRoot, false) }
            server!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mainHandler = Handler()
        // The WebView is created in code and added to the container_webview FrameLayout, so the
        // layout holds only that container.
        mWebView = NonLeakingWebView(context!!)
        val layout = view?.findViewById<FrameLayout>(R.id.container_webview)
        layout?.addView(mWebView)
        loadHTML()
    }

    private fun loadHTML() {
        mWebView?.settings?.setBuiltInZoomControls(true)
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.loadsImagesAutomatically = true
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        mWebView?.webChromeClient = WebChromeController()
        mWebView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView?.settings?.userAgentString =
            "Mozilla/5.0 Chrome/61.0.3163.98 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)"

        mWebView?.settings?.allowFileAccess = true
        mWebView?.settings?.allowContentAccess = true

        mWebView?.settings?.allowFileAccessFromFileURLs = true
        mWebView?.settings?.allowUniversalAccessFromFileURLs = true
        mWebView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        mWebView?.webViewClient = WebViewController()
        // If no argument was given, uri is null and toString() yields the text "null" as the URL.
        mWebView?.loadUrl(uri.toString())

        // reload after a delay if the page has not finished loading yet
        mWebView?.let { webView ->
            mainHandler.postDelayed({
                // Checked only once, 3000 ms after the first load. Progress at 80 then triggers
                // one reload, while progress at 100 does nothing.
                if (isHtmlToLoad) {
                    webView.loadUrl(uri.toString())
                }
            }, 3000)
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // chromium, enable hardware acceleration
            mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            // older android version, disable hardware acceleration
            mWebView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    inner class WebViewController : WebViewClient() {

        /**
         * Restores full opacity and enables the activity's next and previous arrows as soon as the
         * page is first drawn, skipping either one that is null.
         */
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            if (activity is ContentActivity) {
                val activity = activity as ContentActivity
                activity.setHtmlLoaded(true)
                if (activity.getNextImageView() != null) {
                    activity.getNextImageView()!!.alpha = 1f
                    activity.getNextImageView()!!.isEnabled = true
                }
                if (activity.getPreviousImageView() != null) {
                    activity.getPreviousImageView()!!.alpha = 1f
                    activity.getPreviousImageView()!!.isEnabled = true
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // A page can finish after the fragment has left its activity; then there is nothing to do.
            val host = activity ?: return
            // Calls the page's own mutePage or unmutePage script, based on the MusicUtility
            // setting read from the host activity.
            if (!MusicUtility(host).isMusicAllowed()) {
                view?.loadUrl("javascript:mutePage();")
            } else {
                view?.loadUrl("javascript:unmutePage();")
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets this WebView open every link itself instead of passing it to
            // another app.
            return false
        }
    }

    inner class WebChromeController : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            Log.i("progress$uri", newProgress.toString())
            // Every progress report overwrites the flag, so only the latest value counts when the
            // delayed reload check runs.
            isHtmlToLoad = newProgress < 100

            super.onProgressChanged(view, newProgress)
        }

    }

    override fun onPause() {
        // Asks the runtime for a garbage collection each time the fragment pauses.
        System.gc()
        super.onPause()
    }

    override fun onResume() {

        super.onResume()
    }
}
