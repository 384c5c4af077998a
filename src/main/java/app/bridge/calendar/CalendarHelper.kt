/*
 * Writes to the system calendar through CalendarContract. getDefCalendarId picks a calendar, and
 * addEventToCalendar inserts an event under it plus one reminder row per alarm entry. deleteEvents
 * removes an event by id. The id from getDefCalendarId can go straight into addEventToCalendar,
 * whose null check turns a missing calendar into the "" failure result.
 */
package app.bridge.calendar

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract

import java.util.TimeZone

/**
 * 系统日历：事件与提醒都经 CalendarContract 写入
 */
object CalendarHelper {

    /**
     * 默认日历：系统日历中的第一个；没有日历或不能读取时为 null
     */
    @JvmStatic
    fun getDefCalendarId(context: Context): Long? = try {
        // Rows are sorted by _ID, so the first row is the calendar with the lowest id; a null
        // cursor also gives null.
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                null, null, CalendarContract.Calendars._ID)?.use { if (it.moveToFirst()) it.getLong(0) else null }
    } catch (e: SecurityException) {
        // Thrown when calendar read permission is not granted; reported the same as having no
        // calendar.
        null
    }

    /**
     * 添加事件，alarmList 中每个提前分钟数加一条提醒；返回事件 id，失败时为 ""
     */
    @JvmStatic
    fun addEventToCalendar(resolver: ContentResolver, calendarId: Long?, title: String?, notes: String?,
                           start: Long, end: Long, alarmList: List<String>?): String {
        // A null id, as getDefCalendarId returns when there is no calendar, fails before the
        // provider is touched.
        if (calendarId == null) {
            return ""
        }
        return try {
            val event = ContentValues()
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            event.put(CalendarContract.Events.TITLE, title)
            event.put(CalendarContract.Events.DESCRIPTION, notes)
            event.put(CalendarContract.Events.DTSTART, start)
            event.put(CalendarContract.Events.DTEND, end)
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            event.put(CalendarContract.Events.HAS_ALARM, if (alarmList.isNullOrEmpty()) 0 else 1)
            // The provider returns null when it refuses the row, and that counts as failure;
            // otherwise the new event id is the last segment of the returned URI.
            val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return ""
            val eventId = ContentUris.parseId(uri)
            // Each entry is trimmed and parsed, and non-numeric entries are skipped, so ["10", "
            // 30", "x"] adds reminders at 10 and 30 minutes. HAS_ALARM above is still 1 for a list
            // holding only non-numeric entries.
            alarmList?.mapNotNull { it.trim().toIntOrNull() }?.forEach { minutes ->
                val reminder = ContentValues()
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId)
                reminder.put(CalendarContract.Reminders.MINUTES, minutes)
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
            }
            eventId.toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 删除事件（其提醒随事件删除），有删除时为 true
     */
    @JvmStatic
    fun deleteEvents(resolver: ContentResolver, eventId: Long): Boolean =
            resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null) > 0
}
