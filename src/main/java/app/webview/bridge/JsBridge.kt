/*
 * Receives bridge calls from page JavaScript and finds the plugin class whose PluginName matches.
 * It creates a new instance, gives it the Activity as context and calls it on the main thread. The
 * JsCallback given to the plugin turns each reply into a window.onBridgeCallback script run in the
 * same WebView.
 */
package app.webview.bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import app.bridge.plugins.AlbumPlugin
import app.bridge.plugins.CalendarPlugin
import app.bridge.plugins.CameraPlugin
import app.bridge.plugins.LocationPlugin
import app.bridge.plugins.NativeToastPlugin
import app.bridge.plugins.NoticePlugin
import app.bridge.plugins.SaveVideoPlugin
import bridge.callback.JsCallback
import plugin.annotation.PluginName

import org.json.JSONObject

/**
 * 页面调用原生插件的入口，页面中为 window.AppBridge：
 * AppBridge.call(插件名, 方法名, 参数 JSON 文本, 回调 id)；
 * 回复经 window.onBridgeCallback(回调 id, 回复 JSON 文本) 交回页面。
 */
class JsBridge(private val activity: FragmentActivity, private val webView: WebView) {

    @JavascriptInterface
    fun call(plugin: String?, method: String?, param: String?, callbackId: String?) {
        // 页面在 WebView 的桥接线程调用，插件在主线程执行
        activity.runOnUiThread {
            val callback = object : JsCallback {
                override fun onCallBack(result: String) {
                    // Both arguments are quoted as JavaScript strings, so callbackId cb1 with
                    // result {"code":0} becomes window.onBridgeCallback("cb1", "{\"code\":0}").
                    val js = "window.onBridgeCallback(${JSONObject.quote(callbackId)}, ${JSONObject.quote(result)})"
                    activity.runOnUiThread { webView.evaluateJavascript(js, null) }
                }
            }
            // Takes the first class in PLUGINS whose annotation name matches. An unknown name
            // matches none, so nothing runs and the callback is never called.
            val cls = PLUGINS.firstOrNull { it.getAnnotation(PluginName::class.java)?.name == plugin }
            // A new instance is made for each call through the no-argument constructor. Method
            // plugins are checked first; a one-parameter plugin never receives the method name.
            when (val target = cls?.getDeclaredConstructor()?.newInstance()) {
                is BaseMethodPlugin -> {
                    target.context = activity
                    target.onCall(method, param, callback)
                }
                is BaseJsPlugin -> {
                    target.context = activity
                    target.onCall(param, callback)
                }
            }
        }
    }

    companion object {
        /** 页面中桥接对象的名字 */
        const val NAME = "AppBridge"

        private val PLUGINS = listOf(AlbumPlugin::class.java, CameraPlugin::class.java, LocationPlugin::class.java,
                CalendarPlugin::class.java, NoticePlugin::class.java, NativeToastPlugin::class.java, SaveVideoPlugin::class.java)
    }
}
