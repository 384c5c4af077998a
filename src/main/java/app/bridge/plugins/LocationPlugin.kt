/*
 * Answers location-permission calls from the bridge. onCall matches getAuthStatus and
 * requestOpenAuth and hands each to the shared BasePermissionPlugin helpers with
 * ACCESS_FINE_LOCATION, so the reply format and sectionId handling come from the base class.
 */
package app.bridge.plugins

import android.Manifest

import app.webview.bridge.JsMethod
import bridge.callback.JsCallback
import plugin.annotation.PluginName

@PluginName(name = "locationPlugin")
class LocationPlugin : BasePermissionPlugin() {

    override fun onCall(method: String?, param: Any?, callback: JsCallback?) {
        // Any other method name falls through both branches and the callback is never invoked.
        if (method == "getAuthStatus") {
            getAuthStatus(param, callback)
        } else if (method == "requestOpenAuth") {
            requestOpenAuth(param, callback)
        }
    }

    /**
     * 获取定位权限状态
     */
    @JsMethod("getAuthStatus")
    fun getAuthStatus(param: Any?, callback: JsCallback?) {
        getPermissionStatus(param, Manifest.permission.ACCESS_FINE_LOCATION, callback)
    }

    /**
     * 申请定位权限
     */
    @JsMethod("requestOpenAuth")
    fun requestOpenAuth(param: Any?, callback: JsCallback?) {
        requestPermission(param, Manifest.permission.ACCESS_FINE_LOCATION, callback)
    }
}
