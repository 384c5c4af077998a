/*
 * Creates a WebView in code with JavaScript enabled, registers a JsBridge under AppBridge and
 * loads the url extra. With no url extra the page stays blank.
 */
package app.webview

import android.os.Bundle
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import app.webview.bridge.JsBridge

/**
 * 网页页面：一个带桥接的 WebView，加载 intent 中的 url
 */
class WebActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // Registered before loadUrl so that the first page already sees the bridge object.
        webView.addJavascriptInterface(JsBridge(this, webView), JsBridge.NAME)
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}
