package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** WebView with JavaScript on, as the app's pages need. */
class CompatWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
    }
}
