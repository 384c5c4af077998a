/*
 * Shows param as a short toast when it is not null, and replies with resultJson whether or not a
 * toast was shown.
 */
package app.bridge.plugins

import app.common.util.ToastUtils
import app.webview.bridge.BaseJsPlugin
import bridge.callback.JsCallback
import plugin.annotation.PluginName

@PluginName(name = "nativeToast")
class NativeToastPlugin : BaseJsPlugin() {

    override fun onCall(param: String?, callback: JsCallback?) {
        param?.let { ToastUtils.showShortStr(it) }
        callback?.onCallBack(resultJson())
    }
}
