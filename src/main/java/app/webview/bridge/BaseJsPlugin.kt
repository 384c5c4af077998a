/*
 * Base class for plugins that take one parameter, plus the reply builder that both plugin base
 * classes share.
 */
package app.webview.bridge

import android.content.Context

import bridge.callback.JsCallback

import com.alibaba.fastjson.JSON

/**
 * 桥接回复：code（0 成功）、msg、data，data 为 null 时不写
 */
internal fun bridgeReply(code: Int, msg: String, data: Any?): String {
    // Insertion order fixes the key order, so buildResult(1, "fail", null) gives
    // {"code":1,"msg":"fail"}.
    val map = LinkedHashMap<String, Any?>()
    map["code"] = code
    map["msg"] = msg
    map["data"] = data
    return JSON.toJSONString(map)
}

/**
 * 只收一个参数的插件
 */
abstract class BaseJsPlugin {

    /** 桥接调用前传入的当前页面 Activity */
    lateinit var context: Context

    abstract fun onCall(param: String?, callback: JsCallback?)

    fun resultJson(): String = bridgeReply(0, "", null)

    fun buildResult(code: Int, msg: String, data: Any?): String = bridgeReply(code, msg, data)
}
