package bridge.callback

/**
 * 插件回复页面：result 为 JSON 文本
 */
interface JsCallback {
    fun onCallBack(result: String)
}
