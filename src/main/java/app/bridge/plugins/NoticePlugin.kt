/*
 * Handles notification permission for bridge calls. Status checks and requests go through
 * NotificationPermission instead of the base helpers, so any sectionId in param is ignored.
 * changeNoticeStatus opens the system notification settings through the local gotoSet, and replies
 * use the BasePermissionPlugin builders.
 */
package app.bridge.plugins

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import app.webview.bridge.JsMethod
import bridge.callback.JsCallback
import permission.manager.notification.NotificationPermission
import plugin.annotation.PluginName

@PluginName(name = "noticePlugin")
class NoticePlugin : BasePermissionPlugin() {

    override fun onCall(method: String?, param: Any?, callback: JsCallback?) {
        when (method) {
            "getAuthStatus" -> getAuthStatus(param, callback)
            "changeNoticeStatus" -> {
                // The reply is sent right after the settings page is launched, not after the user
                // returns from it.
                gotoSet(context)
                callback?.onCallBack(resultJson())
            }
            "requestOpenAuth" -> requestOpenAuth(param, callback)
        }
    }

    /**
     * 获取通知权限状态
     */
    @JsMethod("getAuthStatus")
    fun getAuthStatus(param: Any?, callback: JsCallback?) {
        try {
            // Code is 0 whether notifications are enabled or not. Only an exception from the check
            // gives code 1.
            performSuccessStatusCallback(callback, NotificationPermission.isNotificationEnabled(context))
        } catch (e: Exception) {
            performFailStatusCallback(callback, false, "桥接异常")
        }
    }

    /**
     * 申请通知权限
     */
    @JsMethod("requestOpenAuth")
    fun requestOpenAuth(param: Any?, callback: JsCallback?) {
        // When notifications are already on, the settings page is opened and success is sent.
        if (NotificationPermission.isNotificationEnabled(context)) {
            NotificationPermission.gotoSet(context)
            performCallback(callback, true)
        } else {
            // The request needs an Activity. Any other context fails at once with the bridge error
            // message.
            if (context is Activity) {
                NotificationPermission.requestNotificationPermission(context as Activity, object : NotificationPermission.Listener {
                    override fun onAgree() {
                        performCallback(callback, true)
                    }

                    // A denial reports failure to the callback before returning false to
                    // NotificationPermission.
                    override fun onDenied(requested: Boolean): Boolean {
                        performCallback(callback, false)
                        return false
                    }
                })
            } else {
                performCallback(callback, false, "桥接异常")
            }
        }
    }

    /**
     * 跳转到系统通知设置页
     */
    fun gotoSet(context: Context) {
        val intent = Intent()
        // From Android O the settings page takes the package through EXTRA_APP_PACKAGE. Older
        // versions down to Lollipop pass it as "app_package" with "app_uid", and anything below
        // that opens the app details page by package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context throws without it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
