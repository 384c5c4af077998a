/*
 * Answers storage-permission calls from the bridge. onCall matches getAuthStatus and
 * requestOpenAuth and hands each to the shared BasePermissionPlugin helpers with
 * WRITE_EXTERNAL_STORAGE, so the reply format and sectionId handling come from the base class.
 */
package app.bridge.plugins

import android.Manifest

import app.webview.bridge.JsMethod
import bridge.callback.JsCallback
import plugin.annotation.PluginName

@PluginName(name = "albumPlugin")
class AlbumPlugin : BasePermissionPlugin() {

    override fun onCall(method: String?, param: Any?, callback: JsCallback?) {
        // Any other method name falls through both branches and the callback is never invoked.
        if (method == "getAuthStatus") {
            getAuthStatus(param, callback)
        } else if (method == "requestOpenAuth") {
            requestOpenAuth(param, callback)
        }
    }

    /**
     * 获取相册权限状态
     */
    @JsMethod("getAuthStatus")
    fun getAuthStatus(param: Any?, callback: JsCallback?) {
        getPermissionStatus(param, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)
    }

    /**
     * 申请相册权限
     */
    @JsMethod("requestOpenAuth")
    fun requestOpenAuth(param: Any?, callback: JsCallback?) {
        requestPermission(param, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback)
    }
}
