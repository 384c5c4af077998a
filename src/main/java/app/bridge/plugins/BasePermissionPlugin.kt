/*
 * Provides shared code for plugins that read or request one Android permission for a bridge call
 * and reply with a JSON string. Subclasses pass the permission name to getPermissionStatus or
 * requestPermission. Both read an optional numeric sectionId from the parameter, consult
 * WebPermissionManager and report through one of the three perform builders. Status queries reply
 * with a nested status field, while requests reply with a plain boolean in data.
 */
package app.bridge.plugins

import androidx.fragment.app.FragmentActivity

import app.webview.bridge.BaseMethodPlugin
import bridge.callback.JsCallback
import permission.manager.WebPermissionManager

import com.alibaba.fastjson.JSON
import com.boqin.qpermission.bean.PermissionResult

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

abstract class BasePermissionPlugin : BaseMethodPlugin() {

    /**
     * 权限检测统一回调逻辑
     */
    fun performCallback(callback: JsCallback?, isSucceed: Boolean, msg: String = "") {
        // The reply is code, msg and data, where code 0 pairs with data true and code 1 with data
        // false. A null callback makes the method do nothing.
        callback?.let {
            val map = HashMap<String, Any>()
            map["code"] = if (isSucceed) 0 else 1
            map["msg"] = msg
            map["data"] = isSucceed
            it.onCallBack(JSON.toJSONString(map))
        }
    }

    /**
     * 权限状态失败回调
     */
    fun performFailStatusCallback(callback: JsCallback?, open: Boolean, msg: String = "") {
        callback?.let {
            val map = HashMap<String, Any>()
            // 失败状态码为 1
            map["code"] = 1
            map["msg"] = msg
            val authMap = HashMap<String, String>()
            // 3 表示开启状态，0 表示未开启
            authMap["status"] = if (open) "3" else "0"
            map["data"] = authMap
            it.onCallBack(JSON.toJSONString(map))
        }
    }

    /**
     * 权限状态成功回调
     */
    fun performSuccessStatusCallback(callback: JsCallback?, open: Boolean, msg: String = "") {
        callback?.let {
            val map = HashMap<String, Any>()
            // 成功状态码为 0
            map["code"] = 0
            map["msg"] = msg
            val authMap = HashMap<String, String>()
            // 3 表示开启状态，0 表示未开启
            authMap["status"] = if (open) "3" else "0"
            map["data"] = authMap
            it.onCallBack(JSON.toJSONString(map))
        }
    }

    /**
     * 获取权限状态
     */
    fun getPermissionStatus(param: Any?, permissionString: String, callback: JsCallback?) {
        try {
            // A null param becomes the text "null", which does not parse as an object and ends in
            // the catch below, as does a sectionId that is not a number. A missing sectionId means
            // 0.
            val json = if (param is JSONObject) param else JSONObject(param.toString())
            val sectionId = if (json.has("sectionId")) json.getLong("sectionId") else 0L
            // Code stays 0 whether or not the permission is granted, so only the nested status
            // tells the two apart.
            performSuccessStatusCallback(callback, WebPermissionManager.isPermissionWebGranted(context, sectionId, permissionString))
        } catch (e: Exception) {
            performFailStatusCallback(callback, false, "桥接异常")
        }
    }

    /**
     * 申请权限方法
     */
    fun requestPermission(param: Any?, permissionString: String, callback: JsCallback?) {
        try {
            val json = if (param is JSONObject) param else JSONObject(param.toString())
            val sectionId = if (json.has("sectionId")) json.getLong("sectionId") else 0L
            // 这里要求 context 是 FragmentActivity
            val activity = context
            if (activity is FragmentActivity) {
                // Every emitted result is sent to the callback, and an error sends failure. A
                // stream that completes without emitting sends nothing, and the Disposable is not
                // kept.
                val observer = object : Observer<PermissionResult> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(result: PermissionResult) {
                        performCallback(callback, result.isGranted)
                    }

                    override fun onError(e: Throwable) {
                        performCallback(callback, false)
                    }

                    override fun onComplete() {}
                }
                // A web-level request needs both an initialised manager and a non-zero sectionId.
                // Otherwise the plain system permission is asked for.
                if (WebPermissionManager.isInit() && sectionId != 0L) {
                    WebPermissionManager.requestWebPermission(activity, sectionId, permissionString).subscribe(observer)
                } else {
                    WebPermissionManager.requestSystemPermission(activity, permissionString).subscribe(observer)
                }
            } else {
                performCallback(callback, false, "桥接异常")
            }
        } catch (e: Exception) {
            performCallback(callback, false, "桥接异常")
        }
    }
}
