package app.bridge.plugins

import android.Manifest

import app.webview.bridge.JsMethod
import bridge.callback.JsCallback
import plugin.annotation.PluginName

@PluginName(name = "locationPlugin")
class LocationPlugin : BasePermissionPlugin() {

    /**
     * Dispatches on the method name. Any name other than these two is ignored, and the callback is
     * never invoked.
     */
    override fun onCall(s: String?, any: Any?, d: JsCallback?) {
        if (s == "getAuthStatus") {
            getAuthStatus(any, d)
        } else if (s == "requestOpenAuth") {
            requestOpenAuth(any, d)
        }
    }

    /**
     * 获取定位权限状态
     */
    @JsMethod("getAuthStatus")
    fun getAuthStatus(any: Any?, d: JsCallback?) {
        // Only ACCESS_FINE_LOCATION is checked, the same permission that requestOpenAuth asks for.
        getPermissionStatus(any, Manifest.permission.ACCESS_FINE_LOCATION, d)
    }

    /**
     * 申请定位权限
     */
    @JsMethod("requestOpenAuth")
    fun requestOpenAuth(any: Any?, d: JsCallback?) {
        requestPermission(any, Manifest.permission.ACCESS_FINE_LOCATION, d)
    }
}
