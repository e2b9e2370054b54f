package com.prirara.funracecaractivitygames.customViews

import android.content.Context
import android.webkit.WebView

/**
 * The WebView the screens create in code; it is a plain WebView on the given context.
 */
class NonLeakingWebView(context: Context) : WebView(context)
