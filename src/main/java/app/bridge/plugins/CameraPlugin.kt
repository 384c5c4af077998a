package app.bridge.plugins

import android.Manifest

import app.webview.bridge.JsMethod
import bridge.callback.JsCallback
import plugin.annotation.PluginName

@PluginName(name = "cameraPlugin")
class CameraPlugin : BasePermissionPlugin() {

    /**
     * Only the two permission calls are handled. Any other method name gets no reply.
     */
    override fun onCall(s: String?, any: Any?, d: JsCallback?) {
        if (s == "getAuthStatus") {
            getAuthStatus(any, d)
        } else if (s == "requestOpenAuth") {
            requestOpenAuth(any, d)
        }
    }

    /**
     * 获取相机权限状态
     */
    @JsMethod("getAuthStatus")
    fun getAuthStatus(any: Any?, d: JsCallback?) {
        // Both status and request target the CAMERA permission.
        getPermissionStatus(any, Manifest.permission.CAMERA, d)
    }

    /**
     * 申请相机权限
     */
    @JsMethod("requestOpenAuth")
    fun requestOpenAuth(any: Any?, d: JsCallback?) {
        requestPermission(any, Manifest.permission.CAMERA, d)
    }
}
