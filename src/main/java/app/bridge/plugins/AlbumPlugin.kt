package app.bridge.plugins

import android.Manifest

import app.webview.bridge.JsMethod
import bridge.callback.JsCallback
import plugin.annotation.PluginName

@PluginName(name = "albumPlugin")
class AlbumPlugin : BasePermissionPlugin() {

    /**
     * Only getAuthStatus and requestOpenAuth are handled. Any other name gets no reply.
     */
    override fun onCall(s: String?, any: Any?, d: JsCallback?) {
        if (s == "getAuthStatus") {
            getAuthStatus(any, d)
        } else if (s == "requestOpenAuth") {
            requestOpenAuth(any, d)
        }
    }

    /**
     * 获取相册权限状态
     */
    @JsMethod("getAuthStatus")
    fun getAuthStatus(any: Any?, d: JsCallback?) {
        // Album access is gated on WRITE_EXTERNAL_STORAGE, for both the status check and the
        // request.
        getPermissionStatus(any, Manifest.permission.WRITE_EXTERNAL_STORAGE, d)
    }

    /**
     * 申请相册权限
     */
    @JsMethod("requestOpenAuth")
    fun requestOpenAuth(any: Any?, d: JsCallback?) {
        requestPermission(any, Manifest.permission.WRITE_EXTERNAL_STORAGE, d)
    }
}
