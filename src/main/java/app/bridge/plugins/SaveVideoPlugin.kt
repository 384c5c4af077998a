/*
 * Saves a video file named by the call parameter into the system album and reports the outcome as
 * JSON. onCall checks the context and the filePath field, then passes a SaveVideoCallback to
 * MediaSaver. That callback fills the same response map with code and msg and sends it through
 * ThreadUtil.ui.
 */
package app.bridge.plugins

import android.app.Activity

import app.bridge.media.MediaSaver
import app.bridge.media.ResultCallback
import app.channel.thread.ThreadUtil
import app.webview.bridge.BaseJsPlugin
import bridge.callback.JsCallback
import plugin.annotation.PluginName

import com.alibaba.fastjson.JSON

/**
 * 保存视频到系统相册
 */
@PluginName(name = "saveVideoToPhotosAlbum")
class SaveVideoPlugin : BaseJsPlugin() {

    override fun onCall(param: String?, callback: JsCallback?) {
        // A null param sends no reply at all.
        param?.let {
            if (context !is Activity) {
                callback?.onCallBack(buildResult(-1, "上下文异常", null))
                return
            }
            val response = HashMap<String, Any>()
            val params = JSON.parseObject(it, HashMap::class.java)
            val path = params["filePath"]
            // A missing or non-string filePath, such as a number, replies with code 5002 without
            // calling MediaSaver.
            if (path is String) {
                MediaSaver.saveVideoToAlbum((context as Activity), 10001, path, SaveVideoCallback(response, callback))
            } else {
                response["code"] = 5002
                response["msg"] = "文件地址错误"
                callback?.onCallBack(JSON.toJSONString(response))
            }
        }
    }

    /**
     * Holds the response map and callback from onCall. Both outcomes write code and msg into that
     * initially empty map, so the reply carries only those two fields.
     */
    class SaveVideoCallback(private val response: HashMap<String, Any>, private val callback: JsCallback?) : ResultCallback {

        private fun reportError(response: HashMap<String, Any>, code: Int, msg: String, callback: JsCallback?) {
            response["code"] = code
            response["msg"] = msg
            callback?.onCallBack(JSON.toJSONString(response))
        }

        override fun error(msg: String, code: Int) {
            ThreadUtil.ui {
                reportError(response, code, msg, callback)
            }
        }

        private fun reportSuccess(response: HashMap<String, Any>, callback: JsCallback?) {
            response["code"] = 0
            response["msg"] = "保存成功"
            callback?.onCallBack(JSON.toJSONString(response))
        }

        override fun success() {
            ThreadUtil.ui {
                reportSuccess(response, callback)
            }
        }
    }
}
