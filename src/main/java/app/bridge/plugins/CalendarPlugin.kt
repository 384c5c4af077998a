/*
 * Bridges calendar access. Besides the permission pair shared with the other plugins, it adds
 * events for one or more start times and deletes events by id. Both write paths parse the
 * parameter where onCall runs, hand the CalendarHelper work to ThreadUtil.io and send the JSON
 * reply through ThreadUtil.ui. The plugin instance is passed along so the worker steps can reach
 * its context and its result builders.
 */
package app.bridge.plugins

import android.Manifest
import android.text.TextUtils

import app.bridge.calendar.CalendarHelper
import app.channel.thread.ThreadUtil
import app.webview.bridge.JsMethod
import bridge.callback.JsCallback
import plugin.annotation.PluginName

import org.json.JSONArray
import org.json.JSONObject

@PluginName(name = "calendarPlugin")
class CalendarPlugin : BasePermissionPlugin() {

    override fun onCall(method: String?, param: Any?, callback: JsCallback?) {
        // Method names with no branch here get no reply. The script name deleteCalendar maps to
        // deleteCalendarEvent.
        when (method) {
            "getAuthStatus" -> getAuthStatus(param, callback)
            "requestOpenAuth" -> requestOpenAuth(param, callback)
            "addCalendar" -> addCalendar(param, callback)
            "deleteCalendar" -> deleteCalendarEvent(param, callback)
        }
    }

    /**
     * 获取日历权限状态
     */
    @JsMethod("getAuthStatus")
    fun getAuthStatus(param: Any?, callback: JsCallback?) {
        getPermissionStatus(param, Manifest.permission.WRITE_CALENDAR, callback)
    }

    /**
     * 申请日历权限
     */
    @JsMethod("requestOpenAuth")
    fun requestOpenAuth(param: Any?, callback: JsCallback?) {
        requestPermission(param, Manifest.permission.WRITE_CALENDAR, callback)
    }


    /**
     * 添加日历事件  参数结构
     * {
     *     "title":"",
     *     "notes":"",
     *     "startTimestamp":"",
     *     "remindDuration":"",
     *     "alarmBeforeTime":"",
     * }
     *
     * title:日历标题
     * notes:日历具体内容
     * startTimestamp:日历开始时间戳，多个以逗号分隔(必填)
     * remindDuration:日历持续时间，int类型
     * alarmBeforeTime:提醒时间，多个以逗号分隔
     */
    @JsMethod("addCalendar")
    fun addCalendar(param: Any?, callback: JsCallback?) {
        val jsonObject = if (param is JSONObject) param else JSONObject(param?.toString() ?: "")
        val title = jsonObject.optString("title")
        val notes = jsonObject.optString("notes")
        val startTimestamp = jsonObject.optString("startTimestamp")
        val remindDuration = jsonObject.optInt("remindDuration")
        val alarmBeforeTime = jsonObject.optString("alarmBeforeTime")
        var intervalList: List<String>? = null
        // With no alarmBeforeTime, intervalList stays null. Otherwise entries are split on commas
        // without trimming, so "10, 30" yields "10" and " 30".
        if (!TextUtils.isEmpty(alarmBeforeTime)) {
            intervalList = alarmBeforeTime.split(",")
        }
        // An empty or missing startTimestamp replies with code -1 and adds nothing.
        if (!TextUtils.isEmpty(startTimestamp)) {
            // 格式: 1408872445000,1408892445000
            val calendarId = CalendarHelper.getDefCalendarId(context)
            ThreadUtil.io {
                insertEvents(startTimestamp, this, calendarId, title, notes, remindDuration, intervalList, callback)
            }
        } else {
            callback?.onCallBack(buildResult(-1, "参数异常", false))
        }
    }

    /**
     * 插入事件
     */
    private fun insertEvents(startStamp: String, plugin: CalendarPlugin, calendarId: Long?, title: String?, notes: String?, remindDuration: Int, intervalList: List<String>?, callback: JsCallback?) {
        val eventIdList = ArrayList<String>()
        val times = startStamp.split(",")
        for (time in times) {
            // Spaces around an entry are ignored, and an entry that is not a number is skipped.
            val start = time.trim().toLongOrNull() ?: continue
            // The end time is start plus remindDuration in the same unit, so 1408872445000 with
            // 3600000 ends at 1408876045000. A missing remindDuration reads as 0, and the event
            // then ends at its start.
            val id = CalendarHelper.addEventToCalendar(
                    plugin.context.contentResolver, calendarId, title, notes, start, start + remindDuration, intervalList)
            // Events for which the helper returns an empty id are left out of the reply rather
            // than failing it.
            if (!TextUtils.isEmpty(id)) {
                eventIdList.add(id)
            }
        }
        ThreadUtil.ui {
            sendEventIds(eventIdList, callback, plugin)
        }
    }

    /**
     * 发送事件Id结果
     */
    private fun sendEventIds(eventIdList: ArrayList<String>, callback: JsCallback?, plugin: CalendarPlugin) {
        // The reply carries idList even when it is empty, for example when every timestamp was
        // skipped.
        val map = LinkedHashMap<String, Any>()
        map["idList"] = eventIdList
        callback?.onCallBack(plugin.buildJsonResult(map))
    }

    /**
     * 删除日历事件
     * 参数为数组
     * [
     *      "idlist1",
     *      "idlist2"
     * ]
     */
    @JsMethod("deleteCalendar")
    fun deleteCalendarEvent(param: Any?, callback: JsCallback?) {
        val jsonArray = if (param is JSONArray) param else JSONArray(param?.toString() ?: "")
        val length = jsonArray.length()
        // An empty array replies success true at once without touching the calendar.
        if (length > 0) {
            ThreadUtil.io {
                deleteEventList(length, jsonArray, this, callback)
            }
        } else {
            val map = HashMap<String, Any>()
            map["success"] = true
            callback?.onCallBack(buildJsonResult(map))
        }
    }

    private fun deleteEventList(length: Int, jsonArray: JSONArray, plugin: CalendarPlugin, callback: JsCallback?) {
        // One failed or unparseable id turns success false, but the loop still tries the rest. For
        // ["12", "abc"], "abc" throws in toLong and the reply is false whatever happened to 12.
        var success = true
        for (i in 0 until length) {
            try {
                val eventId = jsonArray.get(i)
                val deleted = CalendarHelper.deleteEvents(plugin.context.contentResolver, eventId.toString().toLong())
                if (!deleted) {
                    success = false
                }
            } catch (e: Exception) {
                success = false
            }
        }
        ThreadUtil.ui {
            sendDeleteResult(success, callback, plugin)
        }
    }

    /**
     * 发送删除日历事件结果
     */
    private fun sendDeleteResult(success: Boolean, callback: JsCallback?, plugin: CalendarPlugin) {
        val map = HashMap<String, Any>()
        map["success"] = success
        callback?.onCallBack(plugin.buildJsonResult(map))
    }
}
