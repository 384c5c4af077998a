/*
 * Base class for plugins that receive a method name and a parameter. context must be set before
 * onCall. buildJsonResult sends a map as data with code 0, in the same reply shape as
 * BaseJsPlugin.
 */
package app.webview.bridge

import android.content.Context

import bridge.callback.JsCallback

/**
 * 按方法名分发的插件：页面传方法名和参数
 */
abstract class BaseMethodPlugin {

    /** 桥接调用前传入的当前页面 Activity */
    lateinit var context: Context

    abstract fun onCall(method: String?, param: Any?, callback: JsCallback?)

    fun resultJson(): String = bridgeReply(0, "", null)

    fun buildResult(code: Int, msg: String, data: Any?): String = bridgeReply(code, msg, data)

    fun buildJsonResult(data: Map<String, Any>): String = bridgeReply(0, "", data)
}
